/*
 * Groups small message classes used as bus events, with any payload carried in constructor fields.
 * OWN posts UpdateCount, SideRefreshByNet and CameraRefreshByCamera through EventBusHolder. Many
 * classes have no fields, so receivers can tell them apart only by class. The grouping comments
 * name the screen area each set belongs to.
 */
package com.belsato.own.app

import com.belsato.own.md.db.Task
import com.belsato.own.md.mate.CameraMate
import com.belsato.own.md.mate.NetMate

/**
 * 操作
 */
object Opera {
    //登录模块

    class LoginKeyBoard(val show:Boolean)
    class LoginPlaying(val playing:Boolean)
    class LoginSure

    //管理模块

    class MainBottom(val show:Boolean)
    class MainSideShow(val show:Boolean)
    class MainCamera
    class MainNews
    class MainSave
    class MainMe
    class MainKeyBoard(val show:Boolean)
    class MainBg(val special:Boolean)
    class MainChangeBg
    class MainSign(val pre:Int,val num:Int)
    class MainSync
    class MainClose
    class MainBack

    //实时界面

    class RealSign(val num:Int,val state:Boolean=false)
    class RealDebug(val show: Boolean)

    class ChangeAccountClose

    //网页模块

    class WebCameraOn(val on:Boolean)
    class WebCameraNight(val on:Boolean)

    //侧边页面

    class NetListener(val position:Int)

    class LoginGuide
    class SideWorkMode
    class SideRefreshAll
    /**
     * OWN posts this after applying a finished net task, once the net's update and change fields
     * are set.
     */
    class SideRefreshByNet(val net:NetMate)
    /**
     * net and camera are both nullable, so a sender may fill either one or neither.
     */
    class SideListener(val mode:Int,val view:Int,val net:NetMate?,val camera: CameraMate?)

    //摄像头页

    class CameraRefreshByNet(val net: NetMate)
    /**
     * OWN posts this after changing a camera's update value from a finished camera task.
     */
    class CameraRefreshByCamera(val camera:CameraMate)
    class CameraRefreshAll
    class CameraEmpty
    class CameraTask
    class CameraDisConnect
    class CameraAdd(val net:String,val name:String,val pwd: String,val type:String)
    class CameraChangeWifi(val mate:CameraMate)
    class CameraChangeOnline(val mate:CameraMate)
    class CameraUpdate(val mate: CameraMate)
    class CameraListener(val view:Int,val mate: CameraMate?)

    //存储页面

    class SaveSelect(val page:Int)
    class SaveResult(val page:Int)
    class SaveRefresh(val page:Int)

    //我的页面

    class MeRefresh
    class AccountRefresh
    class AccountLogout
    class AccountNewPhone
    class AccountNewEmail
    class KeyDialog
    class KeyLogout
    class RegisterLogout
    class RegisterExist
    class SaveDeletePhoto
    class SaveDeleteVideo
    /**
     * percent holds either text such as "60%" or the finish string, both produced by onTaskCount's
     * timer.
     */
    class UpdateCount(val task: Task,val percent:String)

    //网点界面

    class NetBox(val type: Int)

    //云存储与第三方

    class MainCloud
    class CloudSyn
    class RefreshListAll
    class AlexaReLink
    class NewsImgLargen(val largen: Boolean)
    class RealCloudDeleteDialog(val data: Any?)
    class RealCloudDeleteDialogNew
    /**
     * Both fields are untyped, so receivers must cast them to the types their sender used.
     */
    class RealCloudDownloadDialog(val data: Any?, val extra: Any?)
    /**
     * ts of the first segment, length in seconds, and the file name to save under.
     */
    class RealCloudDownloadNewDialog(val ts: String, val seconds: String, val fileName: String)
    class RealCloudDownloadRunningDialog(val running: Boolean)
}
