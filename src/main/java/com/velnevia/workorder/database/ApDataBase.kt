/*
 * Keeps a single Room database file, wo_search.db, for work-order search history, handed out
 * through get() and read and written through its SearchHistoryDao.
 */
package com.velnevia.workorder.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.velnevia.workorder.bean.SearchHistory

/**
 * 工单搜索历史数据库
 */
@Database(entities = [SearchHistory::class], version = 1, exportSchema = false)
abstract class ApDataBase : RoomDatabase() {

    abstract fun historyData(): SearchHistoryDao

    companion object {
        private var app: Application? = null
        private var db: ApDataBase? = null

        @Synchronized
        fun get(): ApDataBase {
            // Rebuilt whenever Utils.getApp() returns a different Application from the cached one,
            // so the database is never tied to an old Application; @Synchronized stops two threads
            // building two instances.
            if (db == null || app !== Utils.getApp()) {
                app = Utils.getApp()
                // allowMainThreadQueries lets the DAO's blocking calls run on the UI thread.
                db = Room.databaseBuilder(app!!, ApDataBase::class.java, "wo_search.db")
                    .allowMainThreadQueries()
                    .build()
            }
            return db!!
        }
    }
}
