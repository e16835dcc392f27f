/*
 * Holds the retry button's label as one lambda stored in an object, so every ErrorHeader hands
 * Button the same instance; the label shows the retry string resource.
 */
package app.paywall.body

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calrofen.stickynotes.R

object ErrorHeaderSingletons {
    val content: @Composable (RowScope) -> Unit = { scope ->
        ErrorHeaderContent.renderContent(scope)
    }
    
    object ErrorHeaderContent {
        @Composable
        fun renderContent(scope: RowScope) {
            Text(stringResource(R.string.paywall_error_retry))
        }
    }
}
