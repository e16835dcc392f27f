/*
 * Renders a swipeable image carousel over a card background, then a page indicator and the text
 * for the current page, all driven by one pager state. The indicator, spacer and description are
 * emitted after the Box as siblings, so the caller's layout, such as the Column in showHeader,
 * decides how they stack.
 */
package app.paywall.body

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrofen.stickynotes.R
import app.dialog.SliderItem
import app.paywall.components.showDescription
import app.paywall.components.showIndicator
import app.paywall.components.showSliderPage

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showSlider(pagerItems: List<SliderItem>) {
    // The page count is read through a lambda from the list size; with the three header items,
    // pages run from 0 to 2.
    val pagerState = rememberPagerState(pageCount = { pagerItems.size })

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The card background and the pager share the 280dp height and the Box's top-center
        // alignment, so each page image is laid over the card.
        val painter = painterResource(R.drawable.card_back_mobile)
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(280.dp)
        )
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .height(280.dp)
                .wrapContentWidth(),
            pageContent = { page ->
                showSliderPage(
                    pagerItems[page].image,
                    Modifier.fillMaxWidth()
                )
            }
        )
    }
    // Swiping changes currentPage, which recomposes the indicator and the description with the new
    // index.
    showIndicator(
        pageSize = pagerItems.size,
        selectedIndex = pagerState.currentPage
    )
    Spacer(
        Modifier
            .padding(4.dp)
    )

    // Strings are resolved up front, index-aligned with pagerItems, so showDescription only picks
    // by page; page 1 selects the second item's title and description.
    val titles = pagerItems.map { stringResource(it.title) }
    val descriptions = pagerItems.map { stringResource(it.description) }
    showDescription(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp),
        titles = titles,
        descriptions = descriptions,
        pageIndex = pagerState.currentPage,
    )
}
