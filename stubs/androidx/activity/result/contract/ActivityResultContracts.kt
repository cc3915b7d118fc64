// Stand-in for AndroidX Activity (result contracts), not served for the JVM: only the members this project calls.
package androidx.activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

abstract class ActivityResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}

object ActivityResultContracts {
    class RequestPermission : ActivityResultContract<String, Boolean>() {
        override fun createIntent(context: Context, input: String) = Intent(ACTION).putExtra(EXTRA, arrayOf(input))
        /** True when the returned grant results grant the permission. */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            if (resultCode != Activity.RESULT_OK) return false
            return intent?.getIntArrayExtra(GRANTS)?.any { it == PackageManager.PERMISSION_GRANTED } ?: false
        }
    }

    class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
        override fun createIntent(context: Context, input: Array<String>) = Intent(ACTION).putExtra(EXTRA, input)
        /** Each returned permission with whether it was granted. */
        override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
            if (resultCode != Activity.RESULT_OK || intent == null) return emptyMap()
            val perms = intent.getStringArrayExtra(EXTRA) ?: return emptyMap()
            val grants = intent.getIntArrayExtra(GRANTS) ?: return emptyMap()
            return perms.zip(grants.toList()).associate { (p, g) -> p to (g == PackageManager.PERMISSION_GRANTED) }
        }
    }

    /** Picks content of the given MIME type; its address, or null when none is picked. */
    class GetContent : ActivityResultContract<String, android.net.Uri?>() {
        override fun createIntent(context: Context, input: String) = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input)
        override fun parseResult(resultCode: Int, intent: Intent?) = intent?.takeIf { resultCode == Activity.RESULT_OK }?.data
    }

    private const val ACTION = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
    private const val EXTRA = "androidx.activity.result.contract.extra.PERMISSIONS"
    private const val GRANTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"

    /** The permissions a permission contract asks for, or null for other contracts. */
    @Suppress("UNCHECKED_CAST")
    fun permissionsOf(contract: ActivityResultContract<*, *>, input: Any?): Array<String>? = when (contract) {
        is RequestPermission -> arrayOf(input as String)
        is RequestMultiplePermissions -> input as Array<String>
        else -> null
    }

    /** A permission contract's result from the granted flags. */
    fun permissionResult(contract: ActivityResultContract<*, *>, permissions: Array<String>, grants: IntArray): Any? {
        val granted = permissions.indices.associate { permissions[it] to (grants.getOrNull(it) == PackageManager.PERMISSION_GRANTED) }
        return if (contract is RequestPermission) granted.values.firstOrNull() ?: false else granted
    }
}
