/*
 * Shows system information for one camera, chosen by the "_did" intent extra, and lets the user
 * start a firmware upgrade for it. Each resume registers this activity as the IpCamManager
 * callback and sends a 0x9829 query. onCmdIn and onConnect wrap each reply's device ID and payload
 * in a Message that messageHandler dispatches by type on the handler's thread: connection states,
 * the login reply, info payloads and the upgrade start result. For an upgrade, the displayed
 * version is sent to FirmwareVersionRequest, and VersionResponseListener compares it with the
 * server's version. If the server's is newer, a confirm dialog sends 0x9827, and later replies
 * record or close a Task. loadingDialog, updatePending, upgradeQueryPending and firmwareVersion
 * are shared across these steps.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.request.FirmwareVersionRequest;
import app.net.request.EmptyErrorListener;

import com.android.volley.VolleyError;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.UpdateDialog;
import com.belsato.keepeyes.ui.dialog.UpdateResultDialog;
import com.belsato.keepeyes.ui.dialog.widget.PromptDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.db.Task;
import com.belsato.own.md.mate.CameraMate;
import com.belsato.own.md.mate.NetMate;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class SystemInfoActivity extends AppCompatActivity implements View.OnClickListener, IpCamInterFace {

	private TextView deviceNameView, uidView, versionView, freeSpaceView, ledTempView,
			totalSpaceView, cardStatusView,statusView,modelView,macView;
	private TextView titleView;
	/**
	 * Shared progress dialog; every path that dismisses it also sets it to null, so a null check
	 * tells whether a request is still waiting.
	 */
	private CountdownDialog loadingDialog = null;
	/**
	 * Set just before the upgrade start command is sent; the 38952 handler acts only while it is
	 * true, then clears it.
	 */
	private boolean updatePending = false;
	/**
	 * Set after a successful login when this device already has a running task; the next 38954
	 * reply reads it and clears it to decide whether the upgrade has ended.
	 */
	private boolean upgradeQueryPending = false;
	private UpdateDialog updateDialog;
	private NetMate currentNet;
	private RelativeLayout checkUpdateLayout,upgradeLayout;
	private IpCamManager camManager = null;
	/**
	 * firmwareVersion is the version text captured when the upgrade row is tapped, later stored in
	 * the new Task; deviceId stays null if the intent has no "_did" extra.
	 */
	private String firmwareVersion,deviceId;

	/**
	 * Returns true when newVer is higher than curVer. Parts are split on dots and compared as
	 * integers from left to right, and the first differing part decides. Example: "3.4" vs "3.5"
	 * differs at index 1 and 4 < 5 gives true, while "2.10" vs "2.9" gives false. A non-numeric
	 * part makes Integer.parseInt throw NumberFormatException.
	 */
	private boolean isOlderVersion(String curVer,String newVer) {
		String[] curVersionNumbers = curVer.split("\\.");
		String[] newVersionNumbers = newVer.split("\\.");
		// Only the parts both strings have are compared.
		int length = Math.min(curVersionNumbers.length, newVersionNumbers.length);
		int index = -1;

		for (int n = 0; n < length; n++) {
			int value1 = Integer.parseInt(curVersionNumbers[n]);
			int value2 = Integer.parseInt(newVersionNumbers[n]);
			if (value1 != value2) {
				index = n;
				break;
			}
		}

		// When all shared parts are equal, newVer counts as newer only if it has extra parts, so
		// "1.2" vs "1.2.0" is true and "1.2.0" vs "1.2" is false.
		if (index == -1) {
			return newVersionNumbers.length > length;
		} else {
			return Integer.parseInt(curVersionNumbers[index]) < Integer.parseInt(newVersionNumbers[index]);
		}
	}
	/**
	 * Looks up the views, makes this activity the click listener of the upgrade and check-update
	 * rows, and sets up the toolbar with a back icon that finishes the activity.
	 */
	private void bindElement() {
		deviceNameView = findViewById(R.id.device_name_tv);
		uidView = findViewById(R.id.device_uid_tv);
		versionView = findViewById(R.id.device_version_tv);
		freeSpaceView = findViewById(R.id.device_free_space_tv);
		ledTempView = findViewById(R.id.device_led_temp_tv);
		totalSpaceView = findViewById(R.id.device_total_space_tv);
		cardStatusView = findViewById(R.id.device_card_status_tv);
		upgradeLayout = findViewById(R.id.upgrade_rl);
		upgradeLayout.setOnClickListener(this);
		Toolbar toolbar = findViewById(R.id.toolbar);
		titleView = findViewById(R.id.toolbar_apptitle_tv);
		titleView.setText(R.string.system);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.mipmap.back_btn);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		checkUpdateLayout = findViewById(R.id.check_update_rl);
		checkUpdateLayout.setOnClickListener(this);
		modelView = findViewById(R.id.device_model_tv);
		macView = findViewById(R.id.device_mac_address_tv);
		statusView = findViewById(R.id.device_status_tv);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_info);
		// Keeps the screen on while the page is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			deviceId = bundle.getString("_did");
		}
		camManager = IpCamManager.getInstance();
		currentNet = OWN.own().findNetByID(deviceId);
		// finish() does not end this method, so the views are still bound before the activity
		// closes.
		if (!OWN.own().onNetOnline(this, currentNet)) {
			finish();
		}
		bindElement();
	}
	@Override
	protected void onDestroy() {
		if (updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * The callback is re-registered on every resume because other screens may set their own, and
	 * the device info is requested again each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		camManager.setIpCamInterFace(this);
		this.requestDeviceInfo();
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.upgrade_rl) {
			// An upgrade is refused while the device itself has a task with status 0.
			Task targetTask = OWN.own().onCheckTask(currentNet);
			if (targetTask != null && targetTask.getStatus() == 0) {
				IoCtrl.showToast(this, getString(R.string.iupdate_downloading));
				return;
			}
			Task task = null;
			// Checks channel mates 0 to 3. After the loop, task holds the one that stopped it, or
			// else channel 3's result, and any non-null value blocks the upgrade.
			for (int g = 0; g < 4; g++) {
				CameraMate mate = new CameraMate(currentNet.net, g);
				task = OWN.own().onCheckTask(mate);
				if (task != null && task.getStatus() == 0) {
					break;
				}
			}
			if (task != null) {
				IoCtrl.showToast(this, getString(R.string.iupdate_downloading_ch));
				return;
			}
			// The version is taken from the on-screen text, which one of the info replies wrote.
			firmwareVersion = versionView.getText().toString().trim();
			if (firmwareVersion.length() == 0) {
				IoCtrl.showToast(this, getString(R.string.service_error));
				return;
			}
			this.loadingDialog = new CountdownDialog(this, getString(R.string.operating), false);
			this.loadingDialog.show();
			int length = firmwareVersion.length();
			int dotIndex = firmwareVersion.indexOf(".");
			int buildIndex = firmwareVersion.indexOf("build");
			if (dotIndex > 0 && buildIndex > 0 && dotIndex + 1 < length && buildIndex < length) {
				String devTypeString = firmwareVersion.substring(1, dotIndex);
				String tempVersion = firmwareVersion.substring(dotIndex + 1, buildIndex);
				// The request's result goes to the listener, which is responsible for dismissing
				// the loading dialog just shown.
				new FirmwareVersionRequest(devTypeString, new VersionResponseListener(this, tempVersion));
			}
			else {
				this.showLoadFailed();
			}
		}
	}
	/**
	 * Returns a single-bit value: bitMask(4) is 16, the argument used for the upgrade start
	 * command.
	 */
	private int bitMask(int i) {
		return 1 << i;
	}
	/**
	 * Receives the server's firmware version for the device type and decides whether to offer an
	 * upgrade. It keeps a direct reference to the activity and returns early once that activity is
	 * destroyed.
	 */
	private static final class VersionResponseListener extends EmptyErrorListener<String> {

		private SystemInfoActivity activity;
		private String localVersion;
		public VersionResponseListener(SystemInfoActivity activity,String version) {
			this.activity = activity;
			this.localVersion = version;
		}
		@Override
		public void onResponse(String response) {
			// An empty response is ignored without dismissing the loading dialog.
			if (activity == null || activity.isDestroyed() || StringUtils.isEmpty(response)) {
				return;
			}
			// The response must contain "-", "." and "build". The text between the first "V" and
			// "build" is kept, and then everything up to and including its first dot is dropped.
			// Example: "X-V12.3.5build7" gives "12.3.5" and then "3.5", which is compared with the
			// local "3.4". Without a "V", indexOf returns -1, so the text starts at index 0.
			if (response.contains("-")) {
				if (!response.contains(".") || !response.contains("build")) {
					activity.showLoadFailed();
					return;
				}
				int startIdx = response.indexOf("V") + 1;
				int endIdx = response.indexOf("build");
				response = response.substring(startIdx, endIdx);
				int dotIndex = response.indexOf(".");

				response = response.substring(dotIndex + 1);

				// Only a strictly newer server version opens the prompt; an equal or older one
				// ends with the service error toast.
				if (activity.isOlderVersion(localVersion, response)) {

					if (activity.loadingDialog != null) {
						activity.loadingDialog.dismiss();
						activity.loadingDialog = null;
					}

					PromptDialog promptDialog = new PromptDialog();
					promptDialog.showConfirm(activity,
							activity.getString(R.string.warn),
							activity.getString(R.string.upgrade_or_cancel),
							activity.getText(R.string.cancel).toString(),
							activity.getText(R.string.upgrade).toString(),
							new View.OnClickListener() {
								@Override
								public void onClick(final View editClick) {
									promptDialog.dismiss();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View editClick) {
									// On confirm, the online state is checked again. updatePending
									// is set before the 0x9827 command is sent so that the 38952
									// reply is accepted. The prompt closes whether or not the
									// command went out.
									if (OWN.own().onNetOnline(activity, activity.currentNet)) {
										activity.loadingDialog = new CountdownDialog(activity,
												activity.getString(R.string.operating), false);
										activity.loadingDialog.show();
										activity.updatePending = true;
										byte[] senData = IoCtrl.updateStart.build(activity.bitMask(4));
										CMD_Head CMD_Head = new CMD_Head(activity.deviceId, 0, 0x9827, senData);
										activity.camManager.sendCmd(CMD_Head);
									}
									promptDialog.dismiss();
								}
							});
				}
				else {
					activity.showLoadFailed();
				}
			}
			else {
				activity.showLoadFailed();
			}
		}

		/**
		 * A network error ends the wait with the same toast as an unusable response, unless the
		 * activity is already gone.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
			if (activity == null || activity.isDestroyed()) {
				return;
			}
			activity.showLoadFailed();
		}

	}

	/**
	 * Ends any waiting state and shows the service error toast; it is used for every failed step
	 * of the version check.
	 */
	private void showLoadFailed() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		IoCtrl.showToast(this, this.getString(R.string.service_error));
	}
	/**
	 * Does nothing while the device is offline. Otherwise it shows the loading dialog and sends
	 * the 0x9829 query, whose 38954 reply dismisses the dialog and fills the views.
	 */
	private void requestDeviceInfo() {
		OWN own = OWN.own();
		if (!own.onNetOnline(this, currentNet)) {
			return;
		}
		loadingDialog = new CountdownDialog(this, getString(R.string.operating), false);
		loadingDialog.show();
		byte[] senData = IoCtrl.updateQuery.build(0);
		CMD_Head CMD_Head = new CMD_Head(deviceId, 0, 0x9829, senData);
		camManager.sendCmd(CMD_Head);
	}
	/**
	 * Handler() with no argument binds to the Looper of the thread that constructs the activity,
	 * so the view updates below run there and not on the thread that delivers the camera
	 * callbacks.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int type = msg.what;
			byte[] data = bundle.getByteArray("resp");
			String did = bundle.getString("did");
			// Messages for device IDs that OWN cannot resolve are dropped before any case runs.
			NetMate cNet = OWN.own().findNetByID(did);
			if (cNet == null) {
				return;
			}
			switch (type) {
				// Types 0 to 3 come from onConnect and carry no payload. Type 0 marks the device
				// offline, and it shows the offline toast only if this device's request was still
				// waiting.
				case 0:
					if (did.equals(deviceId)) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
							IoCtrl.showToast(SystemInfoActivity.this, getString(R.string.device_net_offline));
						}
					}
					cNet.online = 0;
					break;
				case 1:
					cNet.online = 1;
					break;
				// A completed connection is followed by a login command (type 16) built from the
				// stored password bytes and the current user ID.
				case 2:
					cNet.online = 1;
					CMD_Head loginHead = new CMD_Head(did, 0, 16,
							IoCtrl.LoginReq.build(cNet.pwd.getBytes(), OWN.own().getUserID()));
					camManager.sendCmd(loginHead);
					break;
				case 3:
					cNet.online = 3;
					IoCtrl.showToast(SystemInfoActivity.this, getString(R.string.device_net_wrong_pwd));
					break;
				// Login reply: at least 12 bytes, with an int status at offset 0. On success, byte
				// 11 equal to 1 and bits 0x01 to 0x08 of byte 8 turn on capability flags; these
				// flags are only ever set here, never cleared.
				case 16:
					if (data == null || data.length < 12) {
						return;
					}
					int status = ByteUtils.readIntAt(data,0);
					if (status == 0) {
						cNet.online = 2;
						if (cNet.isWrongPwd) {
							cNet.isWrongPwd = false;
							Net.onSave(cNet);
						}
						if (data[11] == 1) {
							cNet.isSupportMonthFlag = true;
						}
						if ((data[8] & 0x01) == 1) {
							cNet.isSupportPlanFlag = true;
						}
						if ((data[8] & 0x02) == 0x02) {
							cNet.isResetFlag = true;
						}
						if ((data[8] & 0x04) == 0x04) {
							cNet.isRulerViewFlag = true;
						}
						if ((data[8] & 0x08) == 0x08) {
							cNet.isCloudRecordFlag = true;
						}
						if (did.equals(deviceId)) {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
								loadingDialog = null;
								IoCtrl.showToast(SystemInfoActivity.this, getString(R.string.device_net_online));
							}
						}
						// If a task for this device is still running after the login, the upgrade
						// may have finished while the device was disconnected, so the info is
						// queried again and upgradeQueryPending marks that reply.
						if (did.equals(currentNet.net)) {
							Task task = OWN.own().onCheckTask(currentNet);
							if (task != null && task.getStatus() == 0) {
								upgradeQueryPending = true;
								byte[] senData = IoCtrl.updateQuery.build(0);
								CMD_Head CMD_Head = new CMD_Head(deviceId, 0, 0x9829, senData);
								camManager.sendCmd(CMD_Head);
							}
						}
					}
					else {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						// Status 3 sets online to 5. Any other non-zero status is treated as a
						// wrong password: the device is disconnected and removed from the manager,
						// and a dialog offers the wrong-password handling.
						if (status == 3) {
							cNet.online = 5;
						}
						else {
							cNet.isWrongPwd = true;
							cNet.online = 3;
							camManager.disConnect(cNet.net);
							camManager.removeApi(cNet.net);
							new SureDialog(SystemInfoActivity.this, 0, R.string.device_pwd_error, 0, -1, null, null,
									view -> NetStateHelper.handleWrongPassword(SystemInfoActivity.this, cNet));
						}
					}
					break;
				// 56-byte info layout: 16-byte alias, 16-byte name, 4-byte version int, 4-byte
				// size, 4-byte SD field, 4-byte free field, and 8 bytes from which three shorts
				// are read.
				case 817:
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					if (data.length < 56) {
						return;
					}
					byte[] alias = new byte[16];
					byte[] nameBytes = new byte[16];
					byte[] softwareVersionBytes = new byte[4];
					byte[] size = new byte[4];
					byte[] isSdCardRecord = new byte[4];
					byte[] sdFree = new byte[4];
					byte[] recordTime = new byte[8];
					System.arraycopy(data, 0, alias, 0, 16);
					System.arraycopy(data, 16, nameBytes, 0, 16);
					System.arraycopy(data, 32, softwareVersionBytes, 0, 4);
					System.arraycopy(data, 36, size, 0, 4);
					System.arraycopy(data, 40, isSdCardRecord, 0, 4);
					System.arraycopy(data, 44, sdFree, 0, 4);
					System.arraycopy(data, 48, recordTime, 0, 8);
					deviceNameView.setText(IoCtrl.bytesToString(alias));
					uidView.setText(IoCtrl.bytesToString(nameBytes));
					String version = Integer.toString(ByteUtils.bytesToInt(softwareVersionBytes));
					int v1 = ByteUtils.readShortAt(Arrays.copyOfRange(recordTime, 0, 2),0);
					int v2 = ByteUtils.readShortAt(Arrays.copyOfRange(recordTime, 2, 4),0);
					int v3 = ByteUtils.readShortAt(Arrays.copyOfRange(recordTime, 4, 6),0);
					Log.i("aaaa","v1:"+v1+"--v2:"+v2+"--v3:"+v3+"--v4:"+ByteUtils.bytesToInt(softwareVersionBytes));
					version = "V"+v1+"."+v2+"."+v3+"."+version ;
					versionView.setText(version);
					int isSd = ByteUtils.bytesToInt(isSdCardRecord);
					// A value of 0 or 1 in the SD field means no card. A larger value is shown as
					// the free size in MB, and the following int as the total.
					if (isSd <= 1) {
						freeSpaceView.setText(R.string.not_detected);
						totalSpaceView.setText(R.string.not_detected);
						cardStatusView.setText(R.string.not_detected);
					} else {
						cardStatusView.setText(R.string.detected);
						DecimalFormat df = new DecimalFormat("0");
						freeSpaceView.setText(df.format((float) isSd) + "MB");
						int sdSize = ByteUtils.bytesToInt(sdFree);
						totalSpaceView.setText(df.format((float) sdSize) + "MB");
					}
					break;
					// 92-byte info layout: 16-byte alias, 16-byte name, 32-byte version text, five
					// ints from offset 64 and 8 trailing bytes. The third int equal to 0 means no
					// card; otherwise the fourth and fifth ints are shown as free and total sizes
					// in G.
					case 9:
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
						if (data == null || data.length < 92) {
							return;
						}
						byte[] alias1 = new byte[16];
						byte[] nameBytes1 = new byte[16];
						byte[] nameBytes2 = new byte[32];
						byte[] size1 = new byte[4];
						byte[] size2 = new byte[4];
						byte[] size3 = new byte[4];
						byte[] size4 = new byte[4];
						byte[] size5= new byte[4];
						byte[] recordTime1 = new byte[8];
						System.arraycopy(data, 0, alias1, 0, 16);
						System.arraycopy(data, 16, nameBytes1, 0, 16);
						System.arraycopy(data, 32, nameBytes2, 0, 32);
						System.arraycopy(data, 64, size1, 0, 4);
						System.arraycopy(data, 68, size2, 0, 4);
						System.arraycopy(data, 72, size3, 0, 4);
						System.arraycopy(data, 76, size4, 0, 4);
						System.arraycopy(data, 80, size5, 0, 4);
						System.arraycopy(data, 84, recordTime1, 0, 8);

						deviceNameView.setText(IoCtrl.bytesToString(alias1));
						uidView.setText(IoCtrl.bytesToString(nameBytes1));
						versionView.setText(IoCtrl.bytesToString(nameBytes2));
						if(ByteUtils.bytesToInt(size3)==0) {
							freeSpaceView.setText(R.string.not_detected);
							totalSpaceView.setText(R.string.not_detected);
						}else {
							freeSpaceView.setText(ByteUtils.bytesToInt(size4)+"G");
							totalSpaceView.setText(ByteUtils.bytesToInt(size5)+"G");
						}
						break;
				// Reads two ints from 8 bytes, power and LED temperature, and shows the
				// temperature with the degrees Celsius sign.
				case 33041:
					if (data == null || data.length < 8) {
						return;
					}
					cNet.power = ByteUtils.readIntAt(data, 0);
					cNet.led_temp = ByteUtils.readIntAt(data, 4);
					ledTempView.setText(cNet.led_temp + "\u2103");
					break;
				// 38952 (0x9828) is the upgrade start result, handled only while updatePending is
				// set. The flag and the dialog are cleared before the device check, so a reply
				// from any device ends the wait.
				case 38952:
					if (updatePending) {
						updatePending = false;
						if (loadingDialog != null) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						if (did.equals(currentNet.net)) {
							if (data == null || data.length < 4) {
								return;
							}
							int result = ByteUtils.readIntAt(data,0);
							switch (result) {
								// Result 0 accepts the upgrade. A finished task left from an
								// earlier upgrade is deleted, the device is marked as updating, a
								// progress dialog is created, and a new Task recording
								// firmwareVersion is added and announced on the event bus. Results
								// 1 to 3 show their messages, and any other value shows a failure
								// result.
								case 0:
									Task task = OWN.own().onCheckTask(currentNet);
									if (task != null && task.getStatus() != 0) {
										OWN.own().getTasks().remove(task);
										task.delete();
									}
									currentNet.update = 1;
									updateDialog = new UpdateDialog(SystemInfoActivity.this, false);
									OWN.own().onAddTask(Task.onAddNet(currentNet.net,
											firmwareVersion));
									EventBusHolder.getBus(SystemInfoActivity.this).post(
											new Opera.CameraTask());
									break;
								case 1:
									new SureDialog(SystemInfoActivity.this, 0, R.string.iupdate_downloading_ch, 0, -1,
											null, null, null);
									break;
								case 2:
									new SureDialog(SystemInfoActivity.this, 0, R.string.iupdate_downloading, 0, -1,
											null, null, null);
									break;
								case 3:
									new SureDialog(SystemInfoActivity.this, 0, R.string.iupdate_system_ver_error, 0, -1,
											null, null, null);
									break;
								default:
									new UpdateResultDialog(SystemInfoActivity.this,
											currentNet.name, false, false);
									break;
							}
						}
					}
					break;
				// 38954 (0x982A) is the info reply. 184-byte layout: 16-byte model, 16-byte UID,
				// 64-byte version, 64-byte status, 16-byte MAC and two unused ints.
				case 38954:
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					if (data == null || data.length < 184) {
						return;
					}
					byte[] modelBytes = new byte[16];
					byte[] uidBytes = new byte[16];
					byte[] versionBytes = new byte[64];
					byte[] statusBytes = new byte[64];
					byte[] macBytes = new byte[16];
					byte[] extraBytes1 = new byte[4];
					byte[] extraBytes2 = new byte[4];
					System.arraycopy(data, 0, modelBytes, 0, 16);
					System.arraycopy(data, 16, uidBytes, 0, 16);
					System.arraycopy(data, 32, versionBytes, 0, 64);
					System.arraycopy(data, 96, statusBytes, 0, 64);
					System.arraycopy(data, 160, macBytes, 0, 16);
					System.arraycopy(data, 176, extraBytes1, 0, 4);
					System.arraycopy(data, 180, extraBytes2, 0, 4);
					modelView.setText(IoCtrl.bytesToString(modelBytes));
					uidView.setText(IoCtrl.bytesToString(uidBytes));
					macView.setText(IoCtrl.bytesToString(macBytes));
					versionView.setText(IoCtrl.bytesToString(versionBytes));
					statusView.setText(IoCtrl.bytesToString(statusBytes));
					if (did.equals(currentNet.net)) {
						Task task = OWN.own().onCheckTask(currentNet);
						// The flag is cleared on the first info reply, so only the reply to the
						// after-login query can close a still-running task.
						boolean queried = upgradeQueryPending;
						upgradeQueryPending = false;
						// A finished task, or a running one queried after login, means an upgrade
						// has ended. The result dialog's flag is true when the version now shown
						// differs from the one the task recorded. After that, the task's countdown, the task itself and
						// the update mark are cleared.
						if (task != null && (task.getStatus() != 0 || queried)) {
							if (updateDialog != null) {
								updateDialog.dismiss();
								updateDialog = null;
							}
							new UpdateResultDialog(SystemInfoActivity.this,
									currentNet.name, !versionView.getText().toString().trim().equals(task.getVersion()), false);
							if (task.getCount() != null) {
								task.getCount().cancel();
								task.setCount(null);
							}
							OWN.own().getTasks().remove(task);
							task.delete();
							currentNet.update = 0;
							currentNet.change = true;
							EventBusHolder.getBus(SystemInfoActivity.this).post(
									new Opera.SideRefreshByNet(currentNet));
						}
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onLanSearch(ArrayList<LanSearchData> peer) {
	}

	/**
	 * Wraps each command reply into a handler message. The first ioCtrlType becomes the message
	 * type, and the payload and device ID go under the "resp" and "did" keys that handleMessage
	 * reads.
	 */
	@Override
	public void onCmdIn(P2p_Action_Response resp) {
		if (resp != null) {
			Ret_Cmd Ret_Cmd = resp.ret_CmdIn;
			byte[] resps = Ret_Cmd.data;
			int[] ret = Ret_Cmd.ioCtrlType;
			String did = resp.did;
			Bundle bundle = new Bundle();
			bundle.putString("did", did);
			bundle.putByteArray("resp", resps);
			Message msg = messageHandler.obtainMessage();
			msg.what = ret[0];
			msg.setData(bundle);
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCmdOut(P2p_Action_Response resp) {
	}

	@Override
	public void onVideo(P2p_Action_Response resp) {
	}
	/**
	 * Forwards connection results to the handler with ret_Connect as the message type and a null
	 * payload; cases 0 to 3 do not read the payload.
	 */
	@Override
	public void onConnect(P2p_Action_Response resp) {
		if (resp != null) {
			String did = resp.did;
			Bundle bundle = new Bundle();
			bundle.putString("did", did);
			bundle.putByteArray("resp", null);
			Message msg = messageHandler.obtainMessage();
			msg.what = resp.ret_Connect;
			msg.setData(bundle);
			messageHandler.sendMessage(msg);
		}
	}
}
