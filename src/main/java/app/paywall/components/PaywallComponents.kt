/*
 * Stateless Compose pieces of the paywall screen: a close button, a slider page image, a row of
 * page dots and the current page's text. None of them keeps its own state. The caller holds the
 * page index and must pass the same value to showIndicator and showDescription so the highlighted
 * dot and the shown text match.
 */
package app.paywall.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrofen.stickynotes.R

/** The paywall header's close button. */
@Composable
fun showCancelButton(modifier: Modifier = Modifier, onClose: () -> Unit) {
    TextButton(onClick = onClose, modifier = modifier) {
        Text(stringResource(R.string.paywall_close))
    }
}

/** One slider page: its image. */
@Composable
fun showSliderPage(@DrawableRes image: Int, modifier: Modifier = Modifier) {
    // A null contentDescription leaves the image out for accessibility services. The 48dp padding
    // is chained after the caller's modifier, so it insets the image within whatever size the
    // caller set.
    Image(painter = painterResource(image), contentDescription = null, modifier = modifier.padding(48.dp))
}

/** One dot per slider page; the selected page's dot in the primary colour. */
@Composable
fun showIndicator(pageSize: Int, selectedIndex: Int) {
    Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // repeat draws nothing when pageSize is zero or negative, and a selectedIndex outside 0
        // until pageSize highlights no dot. Example: pageSize 3 with selectedIndex 1 gives an
        // outline dot, a primary dot, then an outline dot, each 8dp and 6dp apart.
        repeat(pageSize) { index ->
            val color = if (index == selectedIndex) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
            Box(Modifier.size(8.dp).background(color, CircleShape))
        }
    }
}

/** The title and description of the slider's current page, with room below for the header's cancel button. */
@Composable
fun showDescription(modifier: Modifier = Modifier, titles: List<String>, descriptions: List<String>, pageIndex: Int) {
    Column(modifier = modifier.padding(bottom = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Both lists are indexed directly, so pageIndex must be below the size of each, or this
        // throws IndexOutOfBoundsException.
        Text(titles[pageIndex], style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(descriptions[pageIndex], style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}
