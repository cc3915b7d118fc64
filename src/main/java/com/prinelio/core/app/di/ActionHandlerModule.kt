package com.prinelio.core.app.di

import android.content.Context
import com.prinelio.core.util.navigation.ActionHandler

/** The app's one navigation handler, bound to the application context. */
fun actionHandler(context: Context): ActionHandler<Context> = ActionHandler(context.applicationContext ?: context)
