package com.prinelio.core.data.room.dao

import com.prinelio.core.model.db.action.ActionLink
import com.prinelio.core.model.db.option.CompleteOptionList
import com.prinelio.core.model.db.option.Option
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The rows of one table, kept in memory; writes of a transaction run under [lock]. */
abstract class TableDao<T> {
    private val rows = mutableListOf<T>()
    protected val lock = Mutex()

    fun getAll(): List<T> = synchronized(rows) { rows.toList() }

    fun insertAll(items: List<T>) = synchronized(rows) { rows += items }

    fun deleteAll() = synchronized(rows) { rows.clear() }

    /** Clears the table in one transaction, ready for a fresh data load. */
    suspend fun performTransaction() = lock.withLock { deleteAll() }
}

/** Runs [block] with [continuation] as its completion, the way compiled callers call a suspend function. */
internal fun runWith(continuation: Continuation<Any?>, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation)

interface MenuDao {
    fun getAll(): List<ActionLink>
}

interface CareDao {
    suspend fun performTransaction()

    object DefaultImpls {
        fun performTransaction(dao: CareDao, c: Continuation<Any?>) = runWith(c) { dao.performTransaction() }
    }
}

interface ConfigDao {
    suspend fun performTransaction()

    object DefaultImpls {
        fun performTransaction(dao: ConfigDao, c: Continuation<Any?>) = runWith(c) { dao.performTransaction() }
    }
}

interface NavBarDao {
    suspend fun performTransaction()

    object DefaultImpls {
        fun performTransaction(dao: NavBarDao, c: Continuation<Any?>) = runWith(c) { dao.performTransaction() }
    }
}

interface OptionDao {
    suspend fun performTransaction()

    object DefaultImpls {
        fun performTransaction(dao: OptionDao, c: Continuation<Any?>) = runWith(c) { dao.performTransaction() }
    }
}

class CareDao_Impl : TableDao<CompleteOptionList>(), CareDao
class ConfigDao_Impl : TableDao<Pair<String, String>>(), ConfigDao
class NavBarDao_Impl : TableDao<ActionLink>(), NavBarDao
class OptionDao_Impl : TableDao<Option>(), OptionDao
class MenuDao_Impl : TableDao<ActionLink>(), MenuDao
