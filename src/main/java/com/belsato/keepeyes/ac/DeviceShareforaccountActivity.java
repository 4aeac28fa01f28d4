/*
 * Lets the user share one device with another account, or change the permissions of an existing
 * share, by editing a five-character access string held in shareUser. Index 0 picks read ('1') or
 * write ('2'), and indices 1 to 4 are on/off flags for channels 0 to 3. The toggle buttons, the
 * channel list and submit all read and rewrite that one string. onCreate builds shareUser from the
 * intent extras before initViews draws it, and submitting sends an update or a new share whose
 * static callback reports the outcome.
 */
package com.belsato.keepeyes.ac;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request.ShareDeviceRequest;
import app.request.UpdateAccessRequest;
import app.net.request.EmptyErrorListener;

import com.android.volley.VolleyError;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.widget.SingleDialog;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.AccountUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.LoadingDialog;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.mate.CameraMate;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.Base;
import com.belsato.own.md.net.BaseData;
import com.belsato.own.md.old.UserDto;

import java.util.ArrayList;

/**
 * 设备分享
 */

public class DeviceShareforaccountActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleView;

    private RecyclerView channelList;

    private EditText accountInput;

    private ImageView clearButton;

    private TextView usernameText;
    private TextView emailText;

    private Button readButton;

    private Button writeButton;

    /**
     * Rows come from netMate.cameras. The field is kept so that a row click can redraw every row
     * after a flag changes.
     */
    private DeviceShareforaccountActivity.ChannelAdapter channelAdapter;

    /**
     * Device found by deviceId in onCreate. It supplies the camera list for the adapter and is the
     * target of a new share.
     */
    private NetMate netMate;

    /**
     * Carries the account name, the two ids and the access string that every control edits. It is
     * created only when the intent carries extras.
     */
    private UserDto shareUser;

    private String deviceId;

    /**
     * True when an existing share is opened for changes. The account field is then locked, and
     * submit sends UpdateAccessRequest instead of ShareDeviceRequest.
     */
    private boolean editMode;

    private TextView submitText;

    /**
     * Accounts that submitAccount compares against, by email or phone, to refuse a repeat share.
     */
    private ArrayList<UserDto> userList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button:
                accountInput.setText("");
                break;
            case R.id.read_button:
                // The selected level gets the shaped background and the base color, and the other
                // button gets shape_text_green and the main color. These are the same pairs that
                // updatePermissionButtons uses.
                readButton.setBackgroundResource(R.drawable.shape_text_right);
                readButton.setTextColor(getResources().getColor(R.color.base));
                writeButton.setBackgroundResource(R.drawable.shape_text_green);
                writeButton.setTextColor(getResources().getColor(R.color.main));

                // Only the level character is swapped and the four channel flags are kept, e.g.
                // "20110" becomes "10110".
                shareUser.setAccess("1" + shareUser.getAccess().substring(1));
                break;
            case R.id.write_button:
                readButton.setBackgroundResource(R.drawable.shape_text_green);
                readButton.setTextColor(getResources().getColor(R.color.main));
                writeButton.setBackgroundResource(R.drawable.shape_text_left);
                writeButton.setTextColor(getResources().getColor(R.color.base));

                // Same swap with '2', e.g. "10110" becomes "20110".
                shareUser.setAccess("2" + shareUser.getAccess().substring(1));
                break;
            case R.id.submit_text:
                // substring(1) is the four channel flags, and "0000" means no channel is shared,
                // so nothing is sent. For example, the default "20000" is refused until a channel
                // is ticked.
                if ("0000".equals(shareUser.getAccess().substring(1))) {
                    IoCtrl.showToast(this, getString(R.string.String_Share_channel_cannot_empty));
                } else {
                    if (editMode) {
                        sendShareRequest();
                    } else {
                        submitAccount();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share_menber);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // "_did" names the device and "edit" selects the mode. The other keys are read only in
            // edit mode.
            deviceId = b.getString("_did");
            editMode = b.getBoolean("edit");

            netMate = OWN.own().findNetByID(deviceId);

            shareUser = new UserDto();

            if (editMode) {
                shareUser.setUsername(b.getString("account"));
                shareUser.setAccess(b.getString("record"));
                shareUser.setSharedId(b.getInt("share"));
                shareUser.setId(b.getInt("id"));

                // The stored access from "record" is passed through NetStateHelper.adjustAccess
                // together with the device. Its result replaces the access before any view reads
                // it.
                shareUser.setAccess(NetStateHelper.adjustAccess(netMate, shareUser.getAccess()));
            } else {
                // Default for a new share is write level with all four channel flags off, so at
                // least one channel must be ticked before submit is accepted.
                shareUser.setAccess("20000");
            }
        }

        // finish() only schedules closing and does not return from onCreate, so setupToolbar and
        // initViews below still run.
        if (!OWN.own().onNetOnline(this, netMate)) {
            finish();
        }

        setupToolbar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void sendShareRequest() {

        // The loading dialog stays up until a callback dismisses it. The request object is not
        // kept, and its outcome arrives only through ShareResultCallback, with both ids sent as
        // strings.
        LoadingDialog.show(this);
        new UpdateAccessRequest(
                deviceId,
                String.valueOf(shareUser.getId()),
                String.valueOf(shareUser.getSharedId()),
                shareUser.getAccess(),
                new ShareResultCallback(this)
        );
    }

    /**
     * Static, so it holds no hidden reference to the outer activity; the activity is passed in
     * explicitly. Each callback checks isDestroyed first, since the reply can arrive after the
     * screen has closed.
     */
    private static final class ShareResultCallback extends EmptyErrorListener<Base> {

        private DeviceShareforaccountActivity activity;

        public ShareResultCallback(DeviceShareforaccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Base response) {
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            // The dialog is dismissed only inside this branch, so a null response or null status
            // shows nothing and leaves it up. Only status "200" counts as success and closes the
            // screen.
            if (response != null && response.status != null) {
                LoadingDialog.dismiss();
                switch (response.status) {
                    case "200":
                        IoCtrl.showToast(activity, activity.getString(R.string.String_Share_modify_success));
                        activity.finish();
                        break;
                    default:
                        IoCtrl.showToast(activity, activity.getString(R.string.String_Net_Error));
                        break;
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            // A transport failure always dismisses the dialog and shows the generic exception
            // message, and the screen stays open for another try.
            LoadingDialog.dismiss();
            IoCtrl.showToast(activity, activity.getString(R.string.String_Exception_Error));
        }
    }

    /**
     * Draws the level toggle from the first access character: '2' highlights write and any other
     * value highlights read. It runs once from initViews, so an edited share opens showing its
     * stored level.
     */
    private void updatePermissionButtons() {
        if (shareUser.getAccess().charAt(0) == '2') {
            readButton.setBackgroundResource(R.drawable.shape_text_green);
            readButton.setTextColor(getResources().getColor(R.color.main));
            writeButton.setBackgroundResource(R.drawable.shape_text_left);
            writeButton.setTextColor(getResources().getColor(R.color.base));
        } else {
            readButton.setBackgroundResource(R.drawable.shape_text_right);
            readButton.setTextColor(getResources().getColor(R.color.base));
            writeButton.setBackgroundResource(R.drawable.shape_text_green);
            writeButton.setTextColor(getResources().getColor(R.color.main));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_backup_storage);
        titleView = findViewById(R.id.title_backup_storage);
        titleView.setText(getText(R.string.String_PermissionManagement_AddShareAccount).toString());
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.title_iconfont_return);
        // The navigation arrow closes the screen without sending anything.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initViews() {

        accountInput = findViewById(R.id.account_input);
        readButton = findViewById(R.id.read_button);
        clearButton = findViewById(R.id.clear_button);
        writeButton = findViewById(R.id.write_button);
        submitText = findViewById(R.id.submit_text);
        usernameText = findViewById(R.id.input_text);
        emailText = findViewById(R.id.input_tips);

        clearButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        writeButton.setOnClickListener(this);
        submitText.setOnClickListener(this);

        channelList = findViewById(R.id.device_channels);
        channelAdapter = new DeviceShareforaccountActivity.ChannelAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        channelList.setLayoutManager(layoutManager);
        channelList.setAdapter(channelAdapter);

        accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done on the keyboard only hides it. Returning true consumes that action, and every other
        // action gets default handling.
        accountInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                //此处为你点击回车后的操作，隐藏软键盘为例
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        });

        // Must run after the buttons are found above, because it styles them.
        updatePermissionButtons();

        // In edit mode the account is shown but cannot be focused, so only the permissions can
        // change. The labels switch to the modify wording.
        if (editMode) {
            accountInput.setText(shareUser.getUsername());
            accountInput.setFocusable(false);
            usernameText.setText(R.string.String_PermissionManagement_ShareAccount);
            emailText.setText(R.string.String_PermissionManagement_EnterEmailOrPhone);
            submitText.setText(R.string.String_PermissionManagement_ModifyPermissions);
        }
    }

    /**
     * Rebuilds the access string with one channel flag set to '1' or '0'. Each branch yields the
     * four flags (indices 1-4 of the old string), and the level character is put back in front
     * afterwards. Example: "20000" with channel 1 enabled gives charAt(1)+"1"+substring(3) =
     * "0"+"1"+"00" = "0100", which becomes "20100". Any channel other than 0, 1 or 2 falls to the
     * default branch and writes the last flag.
     */
    private void setChannelAccess(int channel, boolean enabled) {
        String access = shareUser.getAccess();
        String change;
        switch (channel) {
            case 0:
                // For channel 0 the new flag is followed by indices 2-4, e.g. "20000" enabled
                // gives "1000".
                change = enabled ? "1" + access.substring(2) : "0" + access.substring(2);
                break;
            case 1:
                change = enabled
                        ? access.charAt(1) + "1" + access.substring(3)
                        : access.charAt(1) + "0" + access.substring(3);
                break;
            case 2:
                // For channel 2, indices 1-2 are kept, the new flag is added, then index 4, e.g.
                // "20000" gives "0010".
                change = enabled
                        ? access.substring(1, 3) + "1" + access.substring(4)
                        : access.substring(1, 3) + "0" + access.substring(4);
                break;
            default:
                // Indices 1-3 are kept and index 4 is replaced, e.g. "20000" gives "0001".
                change = enabled ? access.substring(1, 4) + "1" : access.substring(1, 4) + "0";
                break;
        }
        change = access.charAt(0) + change;
        shareUser.setAccess(change);
    }

    /**
     * Channel n sits at index n+1 because index 0 holds the level, so channel 0 reads charAt(1).
     * This expects the full five-character string.
     */
    private boolean isChannelAllowed(int channel) {
        return shareUser.getAccess().charAt(channel + 1) == '1';
    }

    private void submitAccount() {
        // Checks run in this order, and each failure shows a message and returns: empty input,
        // input that is neither email nor phone, the signed-in user's own phone or email from
        // PrefsUtils, then an entry already in userList.
        String account = accountInput.getText().toString().trim();
        if (account.length() == 0) {
            IoCtrl.showToast(this, getString(R.string.String_Login_InputUserNameError));
            return;
        }

        if (!(AccountUtils.isEmail(account)||AccountUtils.isPhone(account))) {
            SingleDialog single = SingleDialog.getInstance();
            single.showMessage(this, getText(R.string.app_tip).toString(),
                    getText(R.string.String_Share_format).toString(),
                    getText(R.string.String_Sure).toString(),
                    v -> single.dismiss());
            return;
        }

        if (account.equals(PrefsUtils.getString4("user_phone")) || account.equals(PrefsUtils.getString4("user_email"))) {
            SingleDialog single = SingleDialog.getInstance();
            single.showMessage(this, getString(R.string.app_tip),
                    getString(R.string.String_Share_can_not_add_yourself),
                    getString(R.string.String_Sure),
                    v -> single.dismiss());
            return;
        }

        boolean already = false;
        if (userList.size() > 0) {
            for (UserDto record : userList) {
                // A match on either email or phone counts as a repeat, and the loop stops at the
                // first match.
                if (record.getEmail().equals(account) || record.getPhone().equals(account)) {
                    already = true;
                    IoCtrl.showToast(this, getString(R.string.String_Share_repeat));
                    break;
                }
            }
        }

        if (already) {
            return;
        }

        LoadingDialog.show(this);
        // The checked input becomes the username sent with the share, and the access string is
        // sent as edited.
        shareUser.setUsername(account);
        new ShareDeviceRequest(
                netMate,
                shareUser,
                new AccountSaveCallback(this)
        );
    }

    /**
     * Inner rather than static, so rows can read and flip flags through the activity's shareUser.
     * The position indexes netMate.cameras, but each flag is chosen by the camera's channel
     * number, not by its position.
     */
    public class ChannelAdapter extends RecyclerView.Adapter<DeviceShareforaccountActivity.ChannelAdapter.ChannelHolder> {

        @Override
        public DeviceShareforaccountActivity.ChannelAdapter.ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DeviceShareforaccountActivity.this)
                    .inflate(R.layout.recycler_item_device_channel, null);
            return new DeviceShareforaccountActivity.ChannelAdapter.ChannelHolder(view);
        }

        @Override
        public void onBindViewHolder(DeviceShareforaccountActivity.ChannelAdapter.ChannelHolder holder, int position) {
            CameraMate camera = netMate.cameras.get(position);
            // A null camera leaves the recycled row as it was last drawn.
            if (camera != null) {
                holder.nameText.setText(camera.name);
                boolean enable = isChannelAllowed(camera.channel);
                if (enable) {
                    holder.icon.setImageResource(R.drawable.ic_check_circle_blue_24dp);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_panorama_fish_eye_gray_24dp);
                }
                // A click flips this camera's flag and redraws all rows from the updated string,
                // so the icons always mirror shareUser.
                holder.container.setOnClickListener(v -> {
                    setChannelAccess(camera.channel, !isChannelAllowed(camera.channel));
                    if (channelAdapter != null) {
                        channelAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return netMate.cameras.size();
        }

        class ChannelHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView nameText;
            RelativeLayout container;

            public ChannelHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.check);
                nameText = itemView.findViewById(R.id.item_name_text);
                container = itemView.findViewById(R.id.container);
            }
        }
    }

    /**
     * Handles the reply to ShareDeviceRequest with the same destroyed check and dialog handling as
     * ShareResultCallback. "11007" shows the not-registered message and "13006" the repeat
     * message. "11010" posts a CameraDisConnect event and opens a SureDialog whose button logs out
     * through NetStateHelper.PageRouter. Only "200" closes the screen.
     */
    private static final class AccountSaveCallback extends EmptyErrorListener<BaseData> {
        private DeviceShareforaccountActivity activity;

        public AccountSaveCallback(DeviceShareforaccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(BaseData response) {
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            if (response != null && response.status != null) {
                LoadingDialog.dismiss();
                switch (response.status) {
                    case "200":
                        IoCtrl.showToast(activity, activity.getString(R.string.String_Share_add_success));
                        activity.finish();
                        break;
                    case "11007":
                        IoCtrl.showToast(activity, activity.getString(R.string.String_Share_not_register));
                        break;
                    case "11010":
                        EventBusHolder.getBus(activity).post(new Opera.CameraDisConnect());
                        new SureDialog(activity, -1, R.string.String_Buy_share_device_disconnect, 0, -1, null, null, v -> NetStateHelper.PageRouter.logout(activity));
                        break;
                    case "13006":
                        IoCtrl.showToast(activity, activity.getString(R.string.String_Share_repeat));
                        break;
                    default:
                        IoCtrl.showToast(activity, activity.getString(R.string.String_Net_Error));
                        break;
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            LoadingDialog.dismiss();
            IoCtrl.showToast(activity, activity.getString(R.string.String_Exception_Error));
        }
    }
}
