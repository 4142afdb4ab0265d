/*
 * A shared callback with no parameters that does nothing when invoked.
 */
package com.normevik.activities

object EmptyDialogCallback : Function0<Unit> {
    override fun invoke() {
    }
}
