package com.velnevia.frame.common

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.velnevia.frame.repository.BaseRepository
import java.lang.annotation.Inherited
import kotlin.reflect.KClass

/**
 * The view model of a BaseActivity / BaseFragment; subclasses inherit it.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@Inherited
annotation class InstallViewModel(val viewModelclass: KClass<out BaseUokoViewModel<*>>)

/**
 * The repository of a BaseUokoViewModel (a class with a no-arg constructor, or an object).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@Inherited
annotation class InstallRepository(val modelRepository: KClass<out BaseRepository>)

internal fun hasInstalledViewModel(owner: Any) = owner.javaClass.getAnnotation(InstallViewModel::class.java) != null

/** The owner's own (scoped to it) view model named by its @InstallViewModel. */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseUokoViewModel<*>> ViewModelStoreOwner.installedViewModel(): VM {
    val annotation = javaClass.getAnnotation(InstallViewModel::class.java)
        ?: throw IllegalStateException("${javaClass.name} has no @InstallViewModel")
    return ViewModelProvider(this).get(annotation.viewModelclass.java) as VM
}
