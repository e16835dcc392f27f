/*
 * Builds the top of a paywall screen in Jetpack Compose: a card holding a strip of trial text
 * between two images, followed by the title row of a free-versus-premium comparison table.
 * PaywallHeaderBody is the entry point and places HeaderFeaturesList and then FeaturesHeader
 * inside the card. FeatureItem draws one table row. It and FeaturesHeader use the same height,
 * padding and column weights, so stacked rows line up under the titles. Nothing here holds state;
 * colours, type styles and text are read from MaterialTheme and string resources on each
 * composition.
 */
package app.paywall.body

import AppIcons
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrofen.stickynotes.R
import app.feature.FeatureAvailability
import icons.CheckIcon
import icons.CrossIcon

/**
 * Draws one 44 dp comparison row: the feature name in the wide left column, then one cell each for
 * the free and premium tiers, with each cell's content chosen from that tier's availability value.
 */
@Composable
public fun FeatureItem(
    name: String,
    free: FeatureAvailability,
    premium: FeatureAvailability
) {


 val color = MaterialTheme.colorScheme.surface
    // The weights 1.5, 1 and 1 fill the whole row, so SpaceBetween has no spare room to spread.
    // With a 400 dp row minus 36 dp of side padding, the name gets 364 × 1.5 / 3.5 = 156 dp and
    // each tier cell gets 104 dp.
    Row(
        Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(color)
            .padding(start = 18.dp , end = 18.dp,),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val textColor = MaterialTheme.colorScheme.onSurface
        // Only the LIMITED cells use textStyle; the name text builds its own copy of the same
        // labelMedium style.
        val textStyle = MaterialTheme.typography.labelMedium
        Text(
            modifier = Modifier.weight(1.5f),
            text = name,
            style = MaterialTheme.typography.labelMedium.copy(color = textColor, textAlign = TextAlign.Start),
        )

        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            // Every enum case is listed. CUSTOM draws nothing, so the cell is blank but still
            // takes its weighted width, which keeps the premium column aligned.
            when (free) {
                FeatureAvailability.AVAILABLE ->{
                        Image(imageVector = AppIcons.CheckIcon,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp))
                }
                FeatureAvailability.UNAVAILABLE -> {

                    Image(imageVector = AppIcons.CrossIcon,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp))
                }
                FeatureAvailability.LIMITED -> {
                    // LIMITED shows a text label instead of an icon, in onSurfaceVariant, which
                    // sets it apart from the name drawn in onSurface.
                    Text(stringResource(R.string.paywall_limited), style = textStyle.copy(color = MaterialTheme.colorScheme.onSurfaceVariant),)
                }
                FeatureAvailability.CUSTOM -> {}
            }
        }
        // The 8 dp end padding narrows the premium cell. FeaturesHeader pads its premium title the
        // same way, so the icon stays centred under its title.
        Box(modifier = Modifier.weight(1f).padding(end = 8.dp), contentAlignment = Alignment.Center) {
            when (premium) {
                FeatureAvailability.AVAILABLE -> {
                    Image(imageVector = AppIcons.CheckIcon,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp))
                }
                FeatureAvailability.UNAVAILABLE -> {
                    Image(imageVector = AppIcons.CrossIcon,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp))
                }
                FeatureAvailability.LIMITED -> {
                    Text(stringResource(R.string.paywall_limited), style = textStyle.copy(color = MaterialTheme.colorScheme.onSurfaceVariant),)

                }
                FeatureAvailability.CUSTOM -> {}
            }
        }

    }
}

/**
 * Draws the column titles for the comparison table with the same 44 dp height, surface background,
 * 18 dp side padding and 1.5/1/1 weights as FeatureItem, so each title sits above its column of
 * cells.
 */
@Composable
public fun FeaturesHeader(){
    val color = MaterialTheme.colorScheme.onSurfaceVariant
    // All three titles share bodySmall in onSurfaceVariant. Only the first title overrides the
    // alignment, to start.
    val textStyle = MaterialTheme.typography.bodySmall.copy(color = color)
    Row(
        Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(MaterialTheme.colorScheme.surface)
            .padding(start = 18.dp , end = 18.dp,),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1.5f),
            text = stringResource(R.string.paywall_features_header),
            style = textStyle.copy(textAlign = TextAlign.Start),
        )

        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.paywall_features_free), style = textStyle,)
        }
        Box(modifier = Modifier.weight(1f).padding(end = 8.dp), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.paywall_features_premium), style = textStyle,)
        }
    }

}

/**
 * Lays out a single row: a 48 dp image, a text column, a thin vertical divider, a second text
 * column and a second 48 dp image.
 */
@Composable
public fun HeaderFeaturesList() {
    val textColor = MaterialTheme.colorScheme.onSurfaceVariant

    // wrapContentHeight lets the row shrink to its content, and heightIn caps it at 80 dp. The
    // divider's fillMaxHeight is measured against this row, so the line runs its height less 6 dp
    // at each end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .heightIn(max = 80.dp)
            .padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Same artwork as the trailing image, mirrored horizontally
        Image(
            painter = painterResource(R.drawable.icon_sheet_left),
            contentDescription = "Icon sheet left",
            modifier = Modifier.size(48.dp).graphicsLayer {
                // The flip happens in the draw layer, so the image still takes a 48 dp slot in
                // layout.
                scaleX = -1f
            }
        )
        Column(
            modifier = Modifier.padding(start = 32.dp, end = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(R.string.paywall_trial_title),
                    style = MaterialTheme.typography.bodyMedium,
                )

                // Leaves a 4 dp gap between the title text and the 12 dp arrow icon that follows
                // it.
                Spacer(modifier = Modifier.width(4.dp))

                Icon(
                    imageVector = Icons.Default.ArrowDownward,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                )
            }
            Text(
                stringResource(R.string.paywall_trial_second),
                style = MaterialTheme.typography.bodySmall.copy(color = textColor),
            )
        }

        // Vertical separator between the two text columns
        Divider(
            modifier = Modifier.padding(top = 6.dp, bottom = 6.dp)
                .fillMaxHeight()
                .width(1.dp),
            color = Color(0x20A8ABB6),
        )


        // The fourth string is placed above the third, so on screen the resource order is
        // reversed.
        Column(
            modifier = Modifier.padding(start = 32.dp, end = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.paywall_trial_fourth), style = MaterialTheme.typography.bodyMedium)
            Text(stringResource(R.string.paywall_trial_third),
                style = MaterialTheme.typography.labelSmall.copy(color = textColor),
            )
        }
        // The trailing image uses the same drawable without the flip and has no content
        // description, while the leading copy has one.
        Image(
            painter = painterResource(R.drawable.icon_sheet_left),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
    }
}

/**
 * A caller's modifier is applied first. The card then adds 90 dp of top padding and fills the rest
 * of the space it is given.
 */
@Composable
public fun PaywallHeaderBody(modifier : Modifier = Modifier) {
    // Only the top corners are rounded. The card's content is laid out as a column, so its
    // children stack from top to bottom.
    Card(
        modifier = modifier.padding(top = 90.dp).fillMaxSize(),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(),
    ) {
        // The trial strip comes first and the table titles directly below it.
        HeaderFeaturesList()
        FeaturesHeader()
    }
}
