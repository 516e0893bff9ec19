/*
 * Room DAO over the company table. It reads one user's companies by phone, which is stored as
 * userName, and saves a list in bulk.
 */
package com.velnevia.auth.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velnevia.auth.bean.CompanyInfo

@Dao
interface CompanyDao {
    @Query("SELECT * FROM company WHERE userName = :phone")
    fun getAll(phone: String): List<CompanyInfo>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllList(list: List<CompanyInfo>)
}
