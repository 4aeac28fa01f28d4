// Stand-in for the obfuscated frame class of an older build of the camera SDK (a.a.a.a.a.c_2), the
// frame type of com.ixrelor.ipcam.lib.control.FrameChangeInterface, which nothing implements; the
// current build passes com.ixrelor.ipcam.lib.control.Frame instead.
package a.a.a.a.a;

public class c_2 {
}
