/*
 * Room database for the copy-meter module with the single search_history table. It is opened
 * through get() as one shared instance, and its DAO may be called on the main thread.
 */
package com.velnevia.copymeter.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.velnevia.copymeter.bean.SearchHistory

/**
 * 抄表模块数据库：房源搜索历史
 */
@Database(entities = [SearchHistory::class], version = 1, exportSchema = false)
abstract class CMDataBase : RoomDatabase() {

    abstract fun historyData(): SearchHistoryDao

    companion object {
        private var app: Application? = null
        private var db: CMDataBase? = null

        @Synchronized
        fun get(): CMDataBase {
            // Builds a new database when none is cached or Utils.getApp() returns a different
            // Application than the cached one.
            if (db == null || app !== Utils.getApp()) {
                app = Utils.getApp()
                db = Room.databaseBuilder(app!!, CMDataBase::class.java, "copymeter.db")
                    .allowMainThreadQueries()
                    .build()
            }
            return db!!
        }
    }
}
