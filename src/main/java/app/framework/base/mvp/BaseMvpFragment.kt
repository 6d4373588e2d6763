/*
 * The MVP base of the shake screen: a fragment that inflates its layout, makes its presenter with
 * itself as the view, binds its clicks and then reports that its content is loaded.
 */
package app.framework.base.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

interface MvpView

open class MvpPresenter<V : MvpView>(private val attachedView: V?) {
    val view: V get() = attachedView!!
}

abstract class BaseMvpFragment<V : MvpView, P : MvpPresenter<V>> : Fragment(), MvpView {
    lateinit var presenter: P

    abstract fun getLayoutRes(): Int
    abstract fun createPresenter(view: MvpView?): P
    abstract fun bindClickListeners()
    open fun onContentLoaded() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = createPresenter(this)
        bindClickListeners()
        onContentLoaded()
    }
}
