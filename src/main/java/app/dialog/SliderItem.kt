package app.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One page of the paywall header's slider: its image, title and description. */
class SliderItem(@DrawableRes val image: Int, @StringRes val title: Int, @StringRes val description: Int)
