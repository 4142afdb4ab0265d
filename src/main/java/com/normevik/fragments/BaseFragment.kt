/*
 * Gives fragments that extend it the hosting BaseActivity and the current Cast session, either of
 * which may be null.
 */
package com.normevik.fragments

import androidx.fragment.app.Fragment
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.normevik.activities.BaseActivity

open class BaseFragment : Fragment() {
  /**
   * Throws a ClassCastException if the host activity is not a BaseActivity.
   */
  protected val baseActivity
    get() = activity as BaseActivity?

  protected fun getSession(): CastSession? = CastContext.getSharedInstance()?.sessionManager?.currentCastSession
}
