/*
 * Shows the network entries held in OWN.own().nets as a cloud storage list in a RecyclerView. The
 * list has a header, a footer that expands or collapses it, and an empty view when there are no
 * entries. onViewCreated builds the adapter and its click handlers, and flushData rebuilds the
 * same content when an Opera.CloudSyn event arrives on the bus from EventBusHolder. The fragment
 * registers with that bus in onCreate, registers again in onViewCreated if needed, and unregisters
 * in onDestroyView. Tapping an entry or its ib0 button opens CloudStorageActivity with the entry's
 * id, name and a type flag.
 */
package com.belsato.keepeyes.fm.cloud

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.AddOneAC
import com.belsato.keepeyes.ac.CloudStorageActivity
import com.belsato.keepeyes.ui.adapter.CloudAdapter
import com.belsato.keepeyes.ui.other.BaseFM
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.LogUtils
import com.belsato.own.md.mate.NetMate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class CloudFM : BaseFM() {
    var recyclerView: RecyclerView? = null
    /**
     * Created on first use and kept for the fragment's lifetime, so the same adapter is reused
     * when the view is recreated; each setup clears it before loading data.
     */
    private val cloudFmAdapter: CloudAdapter by lazy{CloudAdapter()}
    companion object {
        /**
         * Builds a fragment with the given bundle as its arguments; with no argument an empty
         * Bundle is attached.
         */
        fun newInstance(bundle: Bundle = Bundle()): CloudFM {
            val fragment = CloudFM()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        val view = inflater.inflate(R.layout.fragment_cloud, container, false)

        return view
    }
    /**
     * Delivered on the main thread; an Opera.MainCloud event only triggers popChild from the base
     * class, and the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloudFM(event: Opera.MainCloud) {
        popChild()
    }
    /**
     * Main-thread delivery is needed because flushData inflates views and changes adapter state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloudSyn(event: Opera.CloudSyn) {
        flushData()
    }
    /**
     * Reloads the adapter from OWN.own().nets. An empty list gets only the empty view. Otherwise a
     * new header and footer are inflated and the expand toggle is wired, then the adapter's items
     * are cleared and refreshed before the header and footer are added.
     */
    private fun flushData(){
        LogUtils.log("----刷新云存储数据")
        cloudFmAdapter.clear()
        cloudFmAdapter.setNewData(OWN.own().nets)
        if(cloudFmAdapter.data.size == 0){
            // recyclerView serves only as the parent for layout parameters; with false the empty
            // view is not attached here, and the adapter shows it.
            val emptyView = LayoutInflater.from(context).inflate(R.layout.fm_cloud_empty, recyclerView, false)
            cloudFmAdapter.setEmptyView(emptyView)
        }else{
            val headView = LayoutInflater.from(context).inflate(R.layout.header_add_net_item, null)
            val footView = LayoutInflater.from(context).inflate(R.layout.footer_more_exp, null)
            val ivDirection = footView.findViewById<ImageView>(R.id.iv_ex)
            val tvMore  = footView.findViewById<TextView>(R.id.tv_more)

            cloudFmAdapter.setNewData(OWN.own().nets)
            cloudFmAdapter.isUseEmpty = true
            // The toggle appears only when there are more than two entries: with 3 entries it is
            // visible, with 2 it is hidden.
            if (cloudFmAdapter.data.size<=2) {
                footView.findViewById<LinearLayout>(R.id.ll_more_view).visibility = View.GONE
            } else {
                footView.findViewById<LinearLayout>(R.id.ll_more_view).visibility = View.VISIBLE
            }
            // Each tap flips isExpanded and calls collapse or expand, then swaps the icon and
            // label so the footer names the next action.
            footView.findViewById<LinearLayout>(R.id.ll_more_view).setOnClickListener {
                if (cloudFmAdapter.isExpanded) {
                    cloudFmAdapter.isExpanded = false
                    cloudFmAdapter.collapse()
                    ivDirection.setImageResource(R.mipmap.showeye)
                    tvMore.text = resources.getString(R.string.more_camera)
                } else {
                    cloudFmAdapter.isExpanded = true
                    cloudFmAdapter.expand()
                    ivDirection.setImageResource(R.mipmap.hideeye)
                    tvMore.text = resources.getString(R.string.setting_hide)
                }
            }
            cloudFmAdapter.clearItems()
            cloudFmAdapter.refreshItems()
            cloudFmAdapter.addHeaderView(headView)
            cloudFmAdapter.addFooterView(footView)
        }
    }
    /**
     * Posts Opera.MainBg(true) to the activity's bus when this fragment becomes visible, and the
     * invisible callback posts false, so listeners receive the two in pairs.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        EventBusHolder.getBus(_mActivity).post(Opera.MainBg(true))
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        EventBusHolder.getBus(_mActivity).post(Opera.MainBg(false))
    }
    /**
     * Appends seven fixed sample entries with mixed cloudSwitch, cloudStatus and isShare values to
     * the shared OWN.own().nets list; the list is not cleared first, so repeated calls add
     * duplicates.
     */
    fun testData(){
        val net1 = NetMate("网关1",1, "","网关2","123",false,"s123","234",2,3,5)
        val net2 = NetMate("网关2",2, "","网关23","123",false,"s123","234",21,3,5)
        val net3 = NetMate("网关3",3, "","网关24","123",false,"s123","234",23,3,5)
        val net4 = NetMate("网关4",4, "","网关25","123",false,"s123","234",22,3,5)
        val net5 = NetMate("网关5",5, "","网关26","123",false,"s123","234",27,3,5)
        val net6 = NetMate("网关6",6, "","网关27","123",false,"s123","234",28,3,5)
        val net7 = net6
        val net8 = net6
        val net9 = NetMate("网关7",7, "","网关28","123",true,"s123","234",29,3,5)

        net1.cloudSwitch = 1
        net1.cloudStatus = "0"
        net1.expiresTime = "2021-3-19"
        OWN.own().nets.add(net1)
        net2.cloudSwitch = 1
        net2.cloudStatus = "-2"
        net2.expiresTime = "2021-3-19"
        OWN.own().nets.add(net2)
        net3.cloudSwitch = 1
        net3.cloudStatus = "0"
        net3.expiresTime = "2021-3-19"
        OWN.own().nets.add(net3)
        net4.cloudSwitch = 0
        net4.cloudStatus = "0"
        net4.expiresTime = "2021-3-19"
        OWN.own().nets.add(net4)
        net5.cloudSwitch = 1
        net5.cloudStatus = "-4"
        net5.expiresTime = "2021-3-18"
        OWN.own().nets.add(net5)
        net6.cloudSwitch = 0
        net6.cloudStatus = "-4"
        net6.expiresTime = "2021-3-17"
        OWN.own().nets.add(net6)
        net9.cloudSwitch = 1
        net9.cloudStatus = "-1"
        net9.expiresTime = "2021-3-17"
        OWN.own().nets.add(net9)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtils.log("----CloudFM onViewCreated")
        // Registers again when the view is recreated, since onDestroyView unregisters.
        if (!EventBusHolder.getBus(_mActivity).isRegistered(this)) {
            EventBusHolder.getBus(_mActivity).register(this)
        }
        // Stored so flushData can use the list as the parent when inflating its empty view.
        recyclerView = view.findViewById(R.id.fmRecyclerView)

        val headView = LayoutInflater.from(context).inflate(R.layout.header_add_net_item, null)
        val footView = LayoutInflater.from(context).inflate(R.layout.footer_more_exp, null)
        val ivDirection = footView.findViewById<ImageView>(R.id.iv_ex)
        val tvMore  = footView.findViewById<TextView>(R.id.tv_more)

        cloudFmAdapter.clear()
        cloudFmAdapter.setNewData(OWN.own().nets)
        cloudFmAdapter.isUseEmpty = true
        if (cloudFmAdapter.data.size<=2) {
            footView.findViewById<LinearLayout>(R.id.ll_more_view).visibility = View.GONE
        } else {
            footView.findViewById<LinearLayout>(R.id.ll_more_view).visibility = View.VISIBLE
        }
        footView.findViewById<LinearLayout>(R.id.ll_more_view).setOnClickListener {
            if (cloudFmAdapter.isExpanded) {
                cloudFmAdapter.isExpanded = false
                cloudFmAdapter.collapse()
                ivDirection.setImageResource(R.mipmap.showeye)
                tvMore.text = resources.getString(R.string.more_camera)
            } else {
                cloudFmAdapter.isExpanded = true
                cloudFmAdapter.expand()
                ivDirection.setImageResource(R.mipmap.hideeye)
                tvMore.text = resources.getString(R.string.setting_hide)
            }

        }
        cloudFmAdapter.isHeaderEnabled = true
        // Items are not laid out until a layout manager is set; the adapter itself is assigned
        // last, after headers, footers and listeners are in place.
        view.findViewById<RecyclerView>(R.id.fmRecyclerView)!!.layoutManager = LinearLayoutManager(_mActivity)
        // Registers ib0 as a child view, so its clicks reach the child click listener below.
        cloudFmAdapter.addChildClickViewIds(R.id.ib0)
        cloudFmAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ib0) {
                LogUtils.log("onItemChildClick $position")
                val intent = Intent(_mActivity, CloudStorageActivity::class.java)
                val temp = adapter.data[position] as NetMate
                // Shared entries are ignored; owned ones open CloudStorageActivity with type 0
                // whatever their cloudStatus or online value.
                if (!temp.isShare) {
                    intent.putExtra("did", temp.net)
                    intent.putExtra("netName", temp.name)
                    intent.putExtra("type", 0)
                    startActivity(intent)
                }
            }
        }
        cloudFmAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(_mActivity, CloudStorageActivity::class.java)
            val temp = adapter.data[position] as NetMate
            // Opens only for an owned entry whose cloudStatus is neither "-2" nor "-1", and only
            // when online equals 2. For example, cloudStatus "0" with online 1 shows the offline
            // toast, while cloudStatus "-1" does nothing.
            if (!temp.isShare && temp.cloudStatus != "-2" && temp.cloudStatus != "-1") {
                if (temp.online != 2) {
                    IoCtrl.showToast(_mActivity, getString(R.string.alert_offline))
                } else {
                    intent.putExtra("did", temp.net)
                    intent.putExtra("netName", temp.name)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                }
            }
        }

        // Checks the shared list rather than the adapter: with no entries, the empty view opens
        // AddOneAC on tap; otherwise the header and footer are added.
        if(OWN.own().nets.size == 0){
            LogUtils.log("-----空数据")
            val emptyView = LayoutInflater.from(context).inflate(R.layout.fm_cloud_empty, view.findViewById<RecyclerView>(R.id.fmRecyclerView), false)
            cloudFmAdapter.setEmptyView(emptyView)
            emptyView.setOnClickListener {
                _mActivity.startActivity<AddOneAC>()
            }
        }else{
            cloudFmAdapter.addHeaderView(headView)
            cloudFmAdapter.addFooterView(footView)
        }
        view.findViewById<RecyclerView>(R.id.fmRecyclerView)!!.adapter = cloudFmAdapter
    }

    override fun onDestroyView() {
        // Unregisters before the base teardown, so onCloudSyn stops rebuilding views that belong
        // to a destroyed view.
        EventBusHolder.getBus(_mActivity).unregister(this)
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before any view exists; the isRegistered check in onViewCreated avoids a
        // second registration, which EventBus rejects with an exception.
        EventBusHolder.getBus(_mActivity).register(this)
    }
}
