/*
 * LitePal table of queued cloud deletion tasks, identified by mode and key. onAdd inserts a task
 * only when no row with the same pair exists. onCheckDelete reads back every task of the default
 * mode.
 */
package com.belsato.own.md.db

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

class CloudDeleteTask : LitePalSupport()
{
	/**
	 * Defaults to 云存储查询日删除任务, which is 0.
	 */
	var mode: Int = MODE.云存储查询日删除任务
	var key: String? = null

	object MODE
	{
		const val 云存储查询日删除任务 = 0
		const val 云存储全部删除任务 = 1
	}

	companion object
	{

		// Saves a new task unless one with the same mode and key exists; returns null in that case
		@JvmStatic
		fun onAdd(mode: Int, key: String): CloudDeleteTask?
		{
			// limit(1) is used because a single match is enough to skip the insert.
			val list = LitePal.where("mode = ? and key = ?", mode.toString(), key).limit(1).find(CloudDeleteTask::class.java)

			var info: CloudDeleteTask? = null
			if(list != null
					&& list.isNotEmpty()
			)
			{

			}
			else
			{
				info = CloudDeleteTask()
				info.mode = mode
				info.key = key
				info.save()
			}

			return info
		}

		@JvmStatic
		fun onCheckDelete(): ArrayList<CloudDeleteTask?>
		{
			val listRet: ArrayList<CloudDeleteTask?> = arrayListOf()

			// Tasks of mode 云存储全部删除任务 are never returned here, and a null query result yields an
			// empty list.
			val list = LitePal.where("mode = ?", MODE.云存储查询日删除任务.toString()).find(CloudDeleteTask::class.java)

			if(list != null)
			{
				listRet.addAll(list)
			}

			return listRet
		}

	}
}
