/*
 * Draws a full-width error banner: a centred message looked up from a string resource id and, only
 * when showRetry is true, a retry button beneath it. The background picks a dark or light colour
 * token from the system theme. The button's label comes from ErrorHeaderSingletons.content, and
 * its click goes straight to onRetry.
 */
package app.paywall.body

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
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
import app.theme.defaults.ColorTokens

/**
 * messageId is handed directly to stringResource, so it must name an existing string resource.
 */
@Composable
fun ErrorHeader(
    messageId: Int,
    showRetry: Boolean,
    onRetry: () -> Unit
) {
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
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(messageId),
                color = MaterialTheme.colorScheme.inversePrimary,
                style = MaterialTheme.typography.bodyLarge
            )
            // When showRetry is false, neither the spacer nor the button is composed, so the
            // banner shrinks to the message plus its 16 dp padding.
            if (showRetry) {
                Spacer(modifier = Modifier.height(16.dp))
                Button(onClick = onRetry, content = ErrorHeaderSingletons.content)
            }
        }
    }
}
