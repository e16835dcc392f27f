/*
 * Builds the paywall's top section: a full-width box with a theme-dependent vertical gradient, a
 * logo image, a centered headline with the feature slider below it, and a cancel button pinned to
 * the bottom. The slider content comes from the fixed sliderItems list, while planItems is only
 * exposed to other code through getPlanItems. Closing is forwarded to the caller's onClose
 * callback.
 */
package app.paywall.body

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrofen.stickynotes.R
import app.dialog.SliderItem
import feedback.Feedback
import app.paywall.components.showCancelButton
import app.theme.defaults.ColorTokens

/**
 * Three fixed slider entries, each pairing a drawable with title and description string resources;
 * their list order sets the page order in showSlider.
 */
private val sliderItems = listOf(
    SliderItem(R.drawable.no_ads, R.string.feefback_title1, R.string.feefback_desc1),
    SliderItem(R.drawable.sort, R.string.feefback_title2, R.string.feefback_desc2),
    SliderItem(R.drawable.ai, R.string.feefback_title3, R.string.feefback_desc3),
)

/**
 * Feature entries not drawn by this header; other code reads them through getPlanItems.
 */
private val planItems = listOf(
    Feedback(R.string.note_pad_title, R.string.note_pad_description, R.drawable.notepad),
    Feedback(R.string.scanner_title, R.string.scanner_description, R.drawable.scanner),
    Feedback(R.string.restore_data_title, R.string.restore_data_description, R.drawable.restore_files)
)

fun getPlanItems() = planItems

@Composable
fun showHeader(
    modifier: Modifier = Modifier,
    onClose: () -> Unit
) {
    // Reading isSystemInDarkTheme during composition means a system theme change recomposes the
    // header and swaps between the chip and gradient palettes.
    val gradientColors =
        if (isSystemInDarkTheme()) ColorTokens.getChipPalette() else ColorTokens.getGradientPalette()

    // Box children are drawn in order, so the logo sits underneath the headline, slider and cancel
    // button that follow it, and the button's own BottomCenter alignment overrides the box's
    // TopCenter default.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(colors = gradientColors)
            ),
        contentAlignment = Alignment.TopCenter
    ) {

        // Logo Section
        Image(
            painter = painterResource(R.drawable.paywall),
            contentDescription = null,
            modifier = Modifier
                .padding(10.dp)
                .align(Alignment.Center)
                .fillMaxWidth()
                .wrapContentHeight()
        )

        // Main Content
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Its color comes from the theme's onSurface, so it follows light and dark schemes.
            Text(
                text = stringResource(R.string.unlock_full_benefits),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 10.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge.copy(color = MaterialTheme.colorScheme.onSurface)
            )

            // Banner Slider
            showSlider(pagerItems = sliderItems)
        }

        // Cancel Button
        showCancelButton(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            onClose = { onClose() }
        )
    }
}
