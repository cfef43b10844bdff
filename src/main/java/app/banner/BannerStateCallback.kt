package app.banner

import com.lollipop.lpreference.util.banner.ScrollState

/**
 * The banner's scroll state listener: hands (index, state) to the function it wraps.
 */
class BannerStateCallback(private val action: (Int, ScrollState) -> Any?) : (Int, ScrollState) -> Unit {
    override fun invoke(index: Int, state: ScrollState) {
        action(index, state)
    }
}
