/*
 * Renders a paywall footer: a title above a horizontal pager, where each page shows one Feedback
 * entry with two fixed images, the comment text, the author photo and name, and round back and
 * forward buttons. PaywallFooter owns the PagerState and a coroutine scope. It passes each page's
 * Feedback, hasPrevious/hasNext flags and scroll callbacks to FeedbackItem, which hands the flags
 * and callbacks to two CircularIcon buttons. A button tap launches an animated scroll on the
 * shared PagerState. The page count comes from pageCount(), while each page's content is looked up
 * by index in getPlanItems().
 */
package app.paywall.body

import app.icons.ArrowBack
import app.icons.ArrowForward
import app.theme.defaults.ColorTokens
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import feedback.Feedback
import kotlinx.coroutines.launch

@Composable
fun PaywallFooter() {
    // The count is given as a lambda, so the pager reads pageCount() itself; with 3 pages, the
    // valid indices are 0 to 2.
    val pagerState = rememberPagerState(pageCount = { pageCount() })
    // The scope is tied to this composition, so scroll animations launched from button taps are
    // cancelled if the footer leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // The background switches between two ColorTokens values based on the system dark theme. There
    // is no bottom padding here because each FeedbackItem adds 8.dp below itself.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSystemInDarkTheme()) ColorTokens.darkBackground() else ColorTokens.lightBackground())
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
    ) {
        Text(
            text = stringResource(2131952363),
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.titleMedium,
        )

        // PageSize.Fill gives each page the pager's full width, so exactly one feedback entry is
        // visible at a time.
        HorizontalPager(
            state = pagerState,
            pageSize = PageSize.Fill,
        ) { page->
            val feedback = getPlanItems()[page]
            // The flags come from the page being composed. With three items, page 0 gets
            // hasPrevious=false and hasNext=true, while page 2 gets hasPrevious=true and
            // hasNext=false, because 2 < 3 - 1 is false.
            FeedbackItem(
                hasNext = page < getPlanItems().size - 1,
                hasPrevious = page > 0,
                onClickPrevious = {
                    val targetPage = pagerState.currentPage - 1
                    coroutineScope.launch {
                        // The target is computed from currentPage when the button is tapped, not
                        // from page, so it steps from wherever the pager currently is.
                        pagerState.animateScrollToPage(targetPage)
                    }
                },
                onClickNext = {
                    val targetPage = pagerState.currentPage + 1
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(targetPage)
                    }
                },
                feedback = feedback,
            )
        }
    }
}

/**
 * Lays out one feedback card from top to bottom, then a row with the author on the left and the
 * arrow buttons on the right. The card is stateless: it only reports taps through onClickPrevious
 * and onClickNext, and the caller moves the pages. The comment, photoId and user fields of
 * feedback are used as Android resource ids.
 */
@Composable
fun FeedbackItem(
    modifier: Modifier = Modifier,
    hasNext: Boolean = true,
    hasPrevious: Boolean = false,
    onClickPrevious: () -> Unit,
    onClickNext: () -> Unit,
    feedback: Feedback,
) {
    Column(
        modifier =
            modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Image(
            painter = painterResource(2131231190),
            contentDescription = "Footer image",
            modifier = Modifier.size(50.dp),
        )

        Image(
            painter = painterResource(2131231412),
            contentDescription = "Rating bar",
            modifier = Modifier.padding(vertical = 8.dp),
        )

        Text(
            text = stringResource(feedback.comment),
            style = MaterialTheme.typography.bodyLarge,
        )

        // The second child uses fillMaxWidth with Arrangement.End, so the arrows stay at the right
        // edge whatever the length of the name.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(feedback.photoId),
                    contentDescription = "Footer image",
                    modifier = Modifier.size(27.dp),
                )

                Text(
                    text = stringResource(feedback.user),
                    modifier = Modifier.padding(start = 8.dp, end = 2.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface),
                )
            }

            Row(
                modifier =
                    Modifier
                        .padding(start = 16.dp)
                        .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When hasPrevious is false, this button is disabled and its click is blocked. The
                // two buttons differ only in end padding, icon and callback.
                CircularIcon(
                    modifier =
                        Modifier
                            .padding(
                                end = 8.dp,
                            ).size(30.dp),
                    enabled = hasPrevious,
                    icon = Icons.AutoMirrored.Filled.ArrowBack,
                    onClick = onClickPrevious,
                )

                CircularIcon(
                    modifier =
                        Modifier
                            .size(30.dp),
                    enabled = hasNext,
                    icon = Icons.AutoMirrored.Filled.ArrowForward,
                    onClick = onClickNext,
                )
            }
        }
    }
}

/**
 * Draws a tappable round button. When enabled it uses the theme's primary and onPrimary colors,
 * otherwise surfaceVariant and outline. The same flag also turns off clickable, so a disabled
 * button is both greyed out and inert.
 */
@Composable
fun CircularIcon(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    val backgroundColor =
        if (enabled) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.surfaceVariant
        }
    val tintColor =
        if (enabled) {
            MaterialTheme.colorScheme.onPrimary
        } else {
            MaterialTheme.colorScheme.outline
        }

    // The caller's modifier comes first, so with FeedbackItem's size(30.dp), padding(8.dp) leaves
    // a 14.dp square inside. Both the touch area and the circle's drawing bounds are in that
    // square.
    Box(
        modifier =
            modifier
                .padding(8.dp)
                .clickable(enabled = enabled, onClick = onClick)
                .drawBehind {
                    drawCircle(
                        backgroundColor,
                        radius = size.minDimension,
                    )
                },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "Circular icon",
            tint = tintColor,
        )
    }
}

/**
 * Fixed page count for the footer pager. getPlanItems() must hold at least this many
 * entries, since each page indexes it directly.
 */
private fun pageCount() = 3
