/*
 * Shows a full-width loading banner: a progress indicator above a loading text, centred on a
 * background chosen from dark or light colour tokens by the system theme. It takes no parameters,
 * so its content changes only with the theme and the locale.
 */
package app.paywall.body

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrofen.stickynotes.R
import app.theme.defaults.ColorTokens

@Composable
fun LoadingHeader() {
    // The width, height wrapping and theme-based background match ErrorHeader's box, so both
    // banners share one look.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                if (isSystemInDarkTheme()) ColorTokens.darkBackground() else ColorTokens.lightBackground()
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // No progress value is given, so the indicator spins without end instead of showing a
            // fraction.
            CircularProgressIndicator()
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.generic_loading),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
