/*
 * Country picker. It turns each countryEntries string into a Friends record, splitting on "-" and
 * taking the sort key at the same index from countrySortKeys. One datas list feeds the adapter,
 * the item decoration and the acCodeBar index bar. A tapped row returns its Friends as the
 * "country" extra with RESULT_OK and closes.
 */
package com.belsato.keepeyes.ac

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.belsato.keepeyes.R
import com.belsato.keepeyes.common.list.adapter.FriendsAdapter
import com.belsato.keepeyes.ui.outside.index.FriendsItemDecoration
import com.belsato.own.box.NetStateHelper
import com.belsato.own.md.old.Friends
import kotlinx.android.synthetic.main.amt_code.*

// 选国家
class CodeAC : AppCompatActivity(), FriendsAdapter.OnFriendClickListener {


    override fun onItemClick(position: Int) {
        // position indexes datas directly, so the adapter must show items in datas order.
        val friend = datas[position]
        val intent = Intent()
        intent.putExtra("country", friend)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: CountryAdapter? = null
    private var itemDecoration: FriendsItemDecoration? = null

    // This same list instance is given to the adapter, the decoration and the index bar, so all
    // three see every addition.
    private val datas = ArrayList<Friends>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.amt_code)

        acCountryTitle.setTitleRes(R.string.select_country)
        acCountryTitle.bindBackToFinish(this)

        layoutManager = LinearLayoutManager(this)
        acCodeRecycler.layoutManager = layoutManager
        adapter = CountryAdapter(this, datas)
        adapter!!.setListener(this)
        acCodeRecycler.adapter = adapter
        itemDecoration = FriendsItemDecoration(this, datas)
        acCodeRecycler.addItemDecoration(itemDecoration!!)
        // countryEntries and countrySortKeys are read by the same index i, so they must be
        // parallel lists of at least this length.
        val length = NetStateHelper.PageRouter.countryEntries().size
        var i = 0
        while (i < length) {
            //原始数据
            val data = NetStateHelper.PageRouter.countryEntries()[i]
            //按“-”拆分
            val first = data.split("-".toRegex()).toTypedArray()
            val country = Friends(first[0], first[1], NetStateHelper.PageRouter.countrySortKeys()[i])

            datas.add(country)
            i++
        }
        adapter!!.setFriends(datas)
        adapter!!.notifyDataSetChanged()

        acCodeBar.apply {
            setHintView(acCodeHint)
            setIndexEnabled(true)
            // Qualified so the argument is the activity's field, not a member of the bar with the
            // same name inside apply.
            setLayoutManager(this@CodeAC.layoutManager)
            setSourceData(datas)
            invalidate()
        }
        itemDecoration!!.setFriends(datas)
    }


    // Inflates item_friend for each row and leaves binding to FriendsAdapter unchanged.
    private inner class CountryAdapter(context: Context, datas: List<Friends>) : FriendsAdapter(context, datas) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsAdapter.FriendViewHolder {
            val view = mInflater.inflate(R.layout.item_friend, parent, false)
            return FriendsAdapter.FriendViewHolder(view)
        }

        override fun onBindViewHolder(holder: FriendsAdapter.FriendViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
        }
    }


}
