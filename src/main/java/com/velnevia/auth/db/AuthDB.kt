/*
 * Room database with the token and company tables, opened through get() as one shared instance per
 * application. Room's builder creates the AuthDB_Impl subclass, and callers reach the DAOs through
 * get().tokenDao() or get().companyDao(), also from the main thread.
 */
package com.velnevia.auth.db

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.auth.bean.TokenInfo

/**
 * 登录信息数据库：token 与公司列表
 */
@Database(entities = [TokenInfo::class, CompanyInfo::class], version = 1, exportSchema = false)
abstract class AuthDB : RoomDatabase() {

    abstract fun tokenDao(): TokenDao

    abstract fun companyDao(): CompanyDao

    companion object {
        private var app: Application? = null
        private var db: AuthDB? = null

        @Synchronized
        fun get(): AuthDB {
            // Rebuilds when nothing is cached or Utils.getApp() returns a different Application
            // than the one the cached database was built with.
            if (db == null || app !== Utils.getApp()) {
                app = Utils.getApp()
                db = Room.databaseBuilder(app!!, AuthDB::class.java, "auth.db")
                    .allowMainThreadQueries()
                    .build()
            }
            return db!!
        }
    }
}
