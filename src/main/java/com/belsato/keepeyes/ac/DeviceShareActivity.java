/*
 * Shows which users a device is shared with, and lets the owner remove a share or open an editor
 * to add or change one. onCreate reads the "_did" and "hostName" extras, looks up the matching
 * NetMate and builds the toolbar and list. onResume calls loadShares every time, and
 * ShareListListener replaces the shares list and refreshes the adapter and the count labels. A
 * delete starts from a confirm dialog that stores selectedUser and then calls deleteShare;
 * DeleteShareListener removes that stored user on status "200". Both listeners reach the activity
 * through a held reference, check isDestroyed first, and show at most 5 shares as the remaining
 * count, which is 5 minus the list size.
 */
package com.belsato.keepeyes.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.request.EmptyErrorListener;
import app.request.UnshareRequest;
import app.request.ShareUserListRequest;
import app.request.UnmappingRequest;

import com.android.volley.VolleyError;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.SureDialog;
import com.belsato.keepeyes.ui.dialog.widget.PromptDialog;
import com.belsato.keepeyes.ui.dialog.widget.SingleDialog;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.LoadingDialog;
import com.belsato.own.box.StringUtils;
import com.belsato.own.box.NetStateHelper;
import com.belsato.own.md.db.Mapping;
import com.belsato.own.md.mate.NetMate;
import com.belsato.own.md.net.Base;
import com.belsato.own.md.net.ShareArray;
import com.belsato.own.md.old.MoreServiceDetailBean;
import com.belsato.own.md.old.UserDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the click listener for the add button and the tip button, and onClick tells
 * them apart by view id.
 */
public class DeviceShareActivity
        extends AppCompatActivity
        implements android.view.View.OnClickListener
{
    private TextView titleView;
    private RecyclerView shareList;
    private TextView shareCountView;
    private TextView remainingCountView;
    private TextView tipButton;
    private TextView addButton;
    private TextView hostNameView;
    private ShareAdapter adapter;
    /**
     * The list is replaced as a whole on each successful load rather than cleared in place; the
     * adapter always reads this field, so it sees the new list once notifyDataSetChanged runs.
     */
    private ArrayList<UserDto> shares = new ArrayList<>();
    /**
     * Filled in initViews with a read entry and then a control entry, both unchecked.
     */
    private List<MoreServiceDetailBean> moreServices = new ArrayList<>();
    private String deviceId, hostName;
    /**
     * Set in onCreate from the device id; its cameras list decides whether openShareEditor may
     * proceed.
     */
    private NetMate netMate;

    /**
     * An inner, non-static class, so it reads the activity's shares field directly and calls the
     * activity's methods for delete and edit.
     */
    public class ShareAdapter
            extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder>
    {
        @Override
        public ShareAdapter.ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            final ShareAdapter.ShareViewHolder holder = new ShareAdapter.ShareViewHolder(LayoutInflater.from(DeviceShareActivity.this).inflate(R.layout.shareinfo_recycle_item, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(final ShareAdapter.ShareViewHolder viewHolder, int position)
        {
            final UserDto userDto = shares.get(position);
            if (null != userDto)
            {
                // TextUtils.isEmpty treats null and "" alike, so a user with no phone shows their
                // email.
                viewHolder.phoneText.setText(TextUtils.isEmpty(userDto.getPhone()) ?
                                                     userDto.getEmail() : userDto.getPhone());
                // Builds the label as the role string, a colon, the access text and " >"; for
                // example, access "2" gives the role string followed by ":" and the control text.
                viewHolder.accessText.setText(DeviceShareActivity.this.getString(R.string.share_user_role) + ":" + getAccessText(userDto.getAccess()) + " >");
                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        final PromptDialog promptDialog = new PromptDialog();
                        // The cancel side goes to DialogClickListener with this adapter and the
                        // dialog. The OK side dismisses the dialog, stores the row's user and
                        // starts the delete.
                        promptDialog.showConfirm(DeviceShareActivity.this,
                                                 getText(R.string.prompt).toString(),
                                                 getText(R.string.share_del_user).toString(),
                                                 getText(R.string.cancel).toString(),
                                                 getText(R.string.ok).toString(),
                                                 new DialogClickListener(ShareAdapter.this, promptDialog),
                                                 new View.OnClickListener()
                                                 {
                                                     @Override
                                                     public void onClick(View view)
                                                     {
                                                         promptDialog.dismiss();
                                                         // Must be set before deleteShare, because
                                                         // DeleteShareListener removes exactly this reference
                                                         // from shares when the server accepts.
                                                         selectedUser = userDto;
                                                         deleteShare(userDto);
                                                     }
                                                 });
                    }
                });
                viewHolder.editIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Opens the share editor in edit mode, prefilled from this row's user.
                        openShareEditor(true, userDto);
                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            return shares.size();
        }

        class ShareViewHolder
                extends RecyclerView.ViewHolder
        {
            ImageView deleteIcon;
            ImageView editIcon;
            TextView phoneText;
            TextView accessText;

            public ShareViewHolder(View itemView)
            {
                super(itemView);
                ImageView userIcon = itemView.findViewById(R.id.iv_user_icon);
                deleteIcon = itemView.findViewById(R.id.iv_delete_icon);
                editIcon = itemView.findViewById(R.id.iv_edit_icon);
                phoneText = itemView.findViewById(R.id.tv_phone);
                accessText = itemView.findViewById(R.id.tv_access);
            }
        }
    }

    /**
     * Holds a single user, the one whose delete is in flight; the confirm handler sets it, and
     * DeleteShareListener reads it and then clears it on status "200".
     */
    private UserDto selectedUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Keeps the screen on while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // If the intent has no extras, deviceId and hostName stay null and the lookup below
            // runs with a null id.
            deviceId = bundle.getString("_did");
            hostName = bundle.getString("hostName");
        }
        netMate = OWN.own().findNetByID(deviceId);
        // With no known device there is nothing to share. Calling finish inside onCreate makes
        // Android skip onStart and onResume, so loadShares never runs against views that were
        // never found.
        if (netMate == null)
        {
            finish();
            return;
        }
        initToolbar();
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads every time the activity resumes, so changes made in
        // DeviceShareforaccountActivity show up on return.
        loadShares();
    }

    private void deleteShare(final UserDto user)
    {
        // The loading dialog is dismissed by the listener, on either a response with a status or a
        // network error.
        LoadingDialog.show(this);
        // Sends the user id and shared id as strings. The listener gets the device id and user id
        // so it can also drop the local mapping once the server accepts.
        new UnshareRequest(deviceId, String.valueOf(user.getId()), String.valueOf(user.getSharedId()),
                           new DeleteShareListener(this, deviceId, user.getId()));
    }

    /**
     * A static nested class, so the only link to the activity is the owner field, which is checked
     * for isDestroyed before any UI work.
     */
    private static final class DeleteShareListener
            extends EmptyErrorListener<Base>
    {

        private DeviceShareActivity owner;
        private String deviceId;
        private int userId;

        public DeleteShareListener(DeviceShareActivity activity, String deviceId, int id)
        {
            this.owner = activity;
            this.deviceId = deviceId;
            this.userId = id;
        }

        @Override
        public void onResponse(Base base)
        {
            // The activity may have been destroyed while the request was in flight; if so, nothing
            // is touched.
            if (owner != null && !owner.isDestroyed())
            {
                if (base != null && base.status != null)
                {
                    LoadingDialog.dismiss();
                    switch (base.status)
                    {
                        case "200":
                            // Clears the local mapping only when a selected user with an id exists
                            // and the device id is not empty; the mapping is keyed by the userId
                            // captured when the request was made.
                            if (null != owner.selectedUser && owner.selectedUser.getId() != null && !StringUtils.isEmpty(deviceId))
                            {
                                new UnmappingRequest(Mapping.onSave(deviceId, userId));
                            }
                            // List.remove(Object) matches by equals, so the stored row object is
                            // the one taken out before the adapter redraws.
                            owner.shares.remove(owner.selectedUser);
                            owner.adapter.notifyDataSetChanged();
                            owner.selectedUser = null;
                            owner.shareCountView.setText(String.valueOf(owner.shares.size()));
                            // For example, 4 shares left after removal shows "4" and "1"
                            // remaining.
                            owner.remainingCountView.setText(String.valueOf(5 - owner.shares.size()));
                            IoCtrl.showToast(owner, owner.getString(R.string.mod_set_s));
                            break;
                        case "11010":
                            // Status "11010": posts a CameraDisConnect event, then shows a dialog
                            // whose button logs the user out through PageRouter.
                            EventBusHolder.getBus(owner).post(new Opera.CameraDisConnect());
                            new SureDialog(owner, -1, R.string.err_socket_dis, 0, -1, null,
                                           null, new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    NetStateHelper.PageRouter.logout(owner);
                                }
                            });
                            break;
                        default:
                            // Any other status leaves the list unchanged and shows the failure
                            // toast.
                            IoCtrl.showToast(owner, owner.getString(R.string.mod_set_f));
                            break;
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            if (owner != null && !owner.isDestroyed())
            {
                // On a network error the list is unchanged; only the loading dialog is closed and
                // a toast is shown.
                LoadingDialog.dismiss();
                IoCtrl.showToast(owner, owner.getString(R.string.net_err));
            }
        }
    }

    private void loadShares()
    {
        LoadingDialog.show(this);
        // ShareListListener does all the list and label updates, so this method only shows the
        // loading dialog and starts the request.
        new ShareUserListRequest(deviceId, new ShareListListener(this));
    }

    private static final class ShareListListener
            extends EmptyErrorListener<ShareArray>
    {

        private DeviceShareActivity owner;

        public ShareListListener(DeviceShareActivity activity)
        {
            this.owner = activity;
        }

        @Override
        public void onResponse(ShareArray devices)
        {
            if (owner != null && !owner.isDestroyed())
            {
                if (devices != null && devices.status != null)
                {
                    LoadingDialog.dismiss();
                    switch (devices.status)
                    {
                        case "200":
                            ArrayList<ShareArray.Share> lists = devices.onMates();
                            // Builds a fresh list sized to the response and copies each Share into
                            // a UserDto field by field, including sharedId, which deleteShare and
                            // the editor need later.
                            owner.shares = new ArrayList<>(lists.size());
                            for (ShareArray.Share shareBean : lists)
                            {
                                final UserDto userDto = new UserDto();
                                userDto.setId(shareBean.id);
                                userDto.setPhone(shareBean.phone);
                                userDto.setEmail(shareBean.email);
                                userDto.setAccess(shareBean.access);
                                userDto.setSharedId(shareBean.sharedId);
                                userDto.setUsername(shareBean.username);
                                owner.shares.add(userDto);
                            }
                            owner.adapter.notifyDataSetChanged();
                            owner.shareCountView.setText(String.valueOf(owner.shares.size()));
                            // For example, 2 shares from the server show "2" and "3" remaining.
                            owner.remainingCountView.setText(String.valueOf(5 - owner.shares.size()));
                            break;
                        case "11010":
                            // Same "11010" handling as the delete path: a disconnect event, then a
                            // dialog that logs out.
                            EventBusHolder.getBus(owner).post(new Opera.CameraDisConnect());
                            new SureDialog(owner, -1, R.string.err_socket_dis, 0, -1, null,
                                           null, new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    NetStateHelper.PageRouter.logout(owner);
                                }
                            });
                            break;
                        default:
                            // Any other status keeps the previous list and shows the no-user error
                            // toast.
                            IoCtrl.showToast(owner, owner.getString(R.string.me_nouser_err));
                            break;
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            if (owner != null && !owner.isDestroyed())
            {
                LoadingDialog.dismiss();
                IoCtrl.showToast(owner, owner.getString(R.string.net_err));
            }
        }
    }

    private void initToolbar()
    {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.toolbar_title);
        titleView.setText(getText(R.string.share_user_list).toString());
        // The built-in title is blanked so that only the custom toolbar_title text appears.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The back arrow closes this screen.
                finish();
            }
        });
    }

    private void initViews()
    {
        shareCountView = findViewById(R.id.tv_share_count);
        remainingCountView = findViewById(R.id.tv_remaining_count);
        shareList = findViewById(R.id.recyclerView);
        addButton = findViewById(R.id.btn_add);
        tipButton = findViewById(R.id.share_tip);
        hostNameView = findViewById(R.id.hostname);

        // hostName comes from the intent extras and may be null if they were absent.
        hostNameView.setText(getString(R.string.hardware_name) + ": " + hostName);
        addButton.setOnClickListener(this);
        tipButton.setOnClickListener(this);

        adapter = new ShareAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shareList.setLayoutManager(linearLayoutManager);
        shareList.setAdapter(adapter);
        // The order is fixed: read is added first, then control.
        final MoreServiceDetailBean read = new MoreServiceDetailBean();
        read.setDes(getString(R.string.share_access_read));
        read.setIsCheck(false);
        final MoreServiceDetailBean control = new MoreServiceDetailBean();
        control.setDes(getString(R.string.share_access_control));
        control.setIsCheck(false);
        moreServices.add(read);
        moreServices.add(control);
    }

    // Maps an access value of length 1, 2 or 5 to 1 or 2; anything else gives 3.
    private int parseAccessCode(String access)
    {
        // A null or empty access value gives 3.
        if (StringUtils.isEmpty(access))
        {
            return 3;
        }
        // The position checked depends on the length. With length 2 it is the second character, so
        // "01" gives 1. With length 5 it is the first character, so "2xxxx" gives 2. A length-1
        // value must be exactly "1" or "2", so "3" falls through to 3.
        switch (access.length())
        {
            case 1:
                switch (access)
                {
                    case "1":
                        return 1;
                    case "2":
                        return 2;
                }
                break;
            case 2:
                switch (access.charAt(1))
                {
                    case '1':
                        return 1;
                    case '2':
                        return 2;
                }
                break;
            case 5:
                switch (access.charAt(0))
                {
                    case '1':
                        return 1;
                    case '2':
                        return 2;
                }
                break;
        }
        return 3;
    }

    /**
     * Code 1 gives the read text and code 2 the control text; code 3 gives null.
     */
    private String getAccessText(final String access)
    {
        switch (parseAccessCode(access))
        {
            case 1:
                return getString(R.string.share_access_read);
            case 2:
                return getString(R.string.share_access_control);
        }
        return null;
    }

    /**
     * Refuses to open the editor when the device has no cameras, showing a message built from
     * hostName and the no-camera text. Otherwise it starts DeviceShareforaccountActivity with
     * "_did" and an "edit" flag. In edit mode it also passes "account", "record" (the access
     * value), "share" (the shared id) and "id". user is only read when isEdit is true, so the add
     * path can pass null.
     */
    private void openShareEditor(final boolean isEdit, final UserDto user)
    {
        if (netMate.cameras.size() == 0)
        {
            final SingleDialog dialog = SingleDialog.getInstance();
            dialog.showMessage(DeviceShareActivity.this, getString(R.string.str_tips),
                               hostName + getString(R.string.no_camera), getString(R.string.online_soc_ok), new View.OnClickListener()
                   {
                       @Override
                       public void onClick(View view)
                       {
                           dialog.dismiss();
                       }
                   });
            return;
        }
        Intent intent = new Intent(this,
                                   DeviceShareforaccountActivity.class);
        intent.putExtra("_did", deviceId);
        if (isEdit)
        {
            intent.putExtra("edit", true);
            String account = null;
            // Prefers the phone, falls back to the email, and sends "" when both are empty.
            if (null != user.getPhone() && user.getPhone().length() > 0)
            {
                account = user.getPhone();
            }
            else if (null != user.getEmail() && user.getEmail().length() > 0)
            {
                account = user.getEmail();
            }
            intent.putExtra("account", account == null ? "" : account);
            intent.putExtra("record", user.getAccess());
            intent.putExtra("share", user.getSharedId());
            intent.putExtra("id", user.getId());
        }
        else
        {
            intent.putExtra("edit", false);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view)
    {
        // The 5-share limit is checked before dispatching on view id, so at 5 or more shares even
        // the tip button shows the share-full dialog instead of opening ShareTipAC.
        if (shares.size() >= 5)
        {
            final SingleDialog dialog = SingleDialog.getInstance();
            dialog.showMessage(DeviceShareActivity.this, getText(R.string.str_tips).toString(),
                               getString(R.string.share_full), getString(R.string.online_soc_ok), new View.OnClickListener()
                   {
                       @Override
                       public void onClick(View view)
                       {
                           dialog.dismiss();
                       }
                   });
            return;
        }
        switch (view.getId())
        {
            case R.id.share_tip:
                startActivity(new Intent(this, ShareTipAC.class));
                break;
            case R.id.btn_add:
                // onCreate already finishes when netMate is null, so this guard only matters if
                // the field is cleared later.
                if (null == netMate)
                {
                    break;
                }
                openShareEditor(false, null);
                break;
        }
    }
}
