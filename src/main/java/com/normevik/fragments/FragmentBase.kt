/*
 * Base class for data-bound fragments. onCreateView inflates the subclass's layout, lets the
 * subclass attach its view model and start observing, and onDestroyView drops the binding. The
 * other helpers forward loading, toolbar, top-bar and bottom-navigation calls to the host
 * activity, or show long snackbars coloured for success or error.
 */
package com.normevik.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.normevik.R
import com.normevik.activities.ActivityBase
import com.normevik.common.AppResource
import com.normevik.common.styles.StylesUtils
import com.normevik.platform.Navigator
import com.normevik.utils.setMaxLines
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class FragmentBase<T : ViewDataBinding> : Fragment() {

    // Only valid between onCreateView and onDestroyView
    private var _binding: T? = null
    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView.
     */
    val binding: T get() = _binding!!

    abstract fun getResourceLayout(): Int
    abstract fun bindViewModel()
    abstract fun subscribe()
    /**
     * Koin resolves this lazily, so the activity used as the parameter is the one attached at
     * first access.
     */
    val navigator: Navigator by inject { parametersOf(this.activity) }
    val styles: StylesUtils by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each screen starts with the default toolbar hidden. Subclasses that want it call
        // showViewDefaultToolbar themselves, for example in onViewCreated.
        this.hideViewDefaultToolbar()
        _binding = DataBindingUtil.inflate(inflater, getResourceLayout(), container, false)
        // bindViewModel must come before subscribe. Subclasses observe through binding.vm, which
        // stays null until bindViewModel sets it, and the ?. chain would then register no
        // observers.
        this.bindViewModel()
        this.subscribe()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy while the fragment instance itself
        // may live on, for example in the back stack.
        _binding = null
    }

    /**
     * Each helper that casts the activity to ActivityBase must only be called while attached to
     * such a host. Otherwise the cast throws.
     */
    open fun showLoading() {
        (this.activity as ActivityBase<*>).showLoading()
    }

    open fun showViewDefaultToolbar(title: String) {
        (this.activity as ActivityBase<*>).showViewDefaultToolbar(title)
    }

    open fun showViewDefaultToolbar(title: Int) {
        (this.activity as ActivityBase<*>).showViewDefaultToolbar(title)
    }

    open fun hideViewDefaultToolbar(){
        (this.activity as ActivityBase<*>).hideViewDefaultToolbar()
    }

    open fun hideLoading() {
        (this.activity as ActivityBase<*>).hideLoading()
    }

    open fun reloadText() {
        (this.activity as ActivityBase<*>).loadTexts()
    }

    fun showMessage(text: Int) {
        // Does nothing when the fragment has no view, for example after onDestroyView.
        this.view?.let { view ->
            Snackbar.make(
                view, text,
                Snackbar.LENGTH_LONG
            )
                .setMaxLines(4)
                .apply {
                    // The colour is looked up through AppResource by the name held in the
                    // colorSuccess string resource. Without a context the snackbar keeps its
                    // default background.
                    this@FragmentBase.context?.let {
                        this.view.setBackgroundColor(AppResource.getInstance()
                            .getColor(it.getString(R.string.colorSuccess)))
                    }
                }
                .show()
        }
    }

    fun showErrorMessage(text: Int) {
        this.view?.let { view ->
            Snackbar.make(
                view, text,
                Snackbar.LENGTH_LONG
            )
                .apply {
                    // Error snackbars use the fixed red colour resource and set no line limit.
                    this.view.setBackgroundColor(resources.getColor(R.color.red))
                }
                .show()
        }
    }

    fun showMessage(text: String) {
        this.view?.let { view ->
            Snackbar.make(
                view, text,
                Snackbar.LENGTH_LONG
            )
                .apply {
                    this@FragmentBase.context?.let {
                        this.view.setBackgroundColor(AppResource.getInstance()
                            .getColor(it.getString(R.string.colorSuccess)))
                    }
                }
                .show()
        }
    }

    open fun handleErrorMessage() {
        showMessage(R.string.process_error)
    }

    fun setCheckedNavigation(id: Int) {
        (this.activity as ActivityBase<*>).setCheckedBottomNavigation(id)
        (this.activity as ActivityBase<*>).setCheckedTopBar(id)
    }

    fun changeTopBar(string: String) = (this.activity as ActivityBase<*>).changeTopBar(string)

    fun unCheckTopBar(id: Int) = (this.activity as ActivityBase<*>).setCheckedTopBar(id, false)
    fun checkTopBar(id: Int) = (this.activity as ActivityBase<*>).setCheckedTopBar(id, true)
    fun displayTopBarImage() = (this.activity as ActivityBase<*>).showImageTopBar()

    open fun hideMyTvItem() = (this.activity as ActivityBase<*>).hideMyTvItem()
    open fun showMyTvItem() = (this.activity as ActivityBase<*>).showMyTvItem()


}
