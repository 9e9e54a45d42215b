/*
 * Maps screen states to drawable resource ids and a background colour string; the no-network and
 * offline states share one image.
 */
package theme

import com.obbenix.app.R

/**
 * The images and colours that the screens show for their states.
 */
object Drawables {
    fun noNetworkImage() = R.drawable.img_no_network

    fun offlineImage() = R.drawable.img_no_network

    fun errorImage() = R.drawable.img_error

    fun darkIcon() = R.drawable.img_timeout_dark

    fun defaultIcon() = R.drawable.img_timeout

    fun backgroundColor() = "#FFFFFF"
}
