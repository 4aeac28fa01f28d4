/*
 * LitePal table holding the bucket url, list and area stored for a userId. onSave updates that
 * user's existing row or inserts a new one. onSearch reads the row back, and onDelete removes
 * every row with the id.
 */
package com.belsato.own.md.db

import com.belsato.own.box.LogUtils

import org.litepal.LitePal
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class CloudInfo : LitePalSupport()
{
	/**
	 * Declared unique, which is why onSave first looks up and reuses the existing row instead of
	 * always creating a new one.
	 */
	@Column(unique = true)
	var userId: String? = null
	var bucketurl: String? = null
	var bucketlist: String? = null
	var bucketarea: String? = null

	override fun toString(): String
	{
		return "CloudInfo(userId=$userId, bucketurl=$bucketurl, bucketlist=$bucketlist, bucketarea=$bucketarea)"
	}

	companion object
	{

		// Returns the stored record for userId, or an empty record when none exists
		@JvmStatic
		fun onSearch(userId: String): CloudInfo
		{
			// Takes the row that belongs to this userId.
			val first = LitePal.where("userId = ?", userId).limit(1).find(CloudInfo::class.java).firstOrNull()
			LogUtils.log("-----CloudInfo ："+first)

			// The fallback is a new, unsaved object with all fields null, so callers get a
			// non-null result and must check its fields instead.
			return first ?: CloudInfo()
		}

		@JvmStatic
		fun onDelete(userId: String)
		{
			// Not limited, so every matching row is deleted; an empty result deletes nothing.
			val first = LitePal.where("userId = ?", userId).find(CloudInfo::class.java)

			if(first != null && first.size > 0)
			{
				for(cloudInfo in first)
				{
					cloudInfo.delete()
				}
			}
		}

		@JvmStatic
		fun onSave(
			userId: String,
			bucketUrl: String,
			bucketList: String,
			bucketArea: String
		)
		{
			val list = LitePal.where("userId = ?", userId).limit(1).find(CloudInfo::class.java)

			val newRecord: CloudInfo

			if(list != null
					&& list.size != 0)
			{
				newRecord = list.first()
			}
			else
			{
				newRecord = CloudInfo()
			}

			newRecord.userId = userId
			newRecord.bucketurl = bucketUrl
			newRecord.bucketlist = bucketList
			newRecord.bucketarea = bucketArea

			// For a reused row, save updates it in place; for a new object, save inserts a row.
			newRecord.save()

			LogUtils.log("-----CloudInfo save")
		}

	}
}
