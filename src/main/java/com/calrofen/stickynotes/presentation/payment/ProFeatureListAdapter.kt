/*
 * Feeds a RecyclerView with two kinds of rows, feature entries and dividers. Each item's `type` is
 * returned by getItemViewType, and onCreateViewHolder uses it to pick which binding to inflate.
 * onBindViewHolder fills only feature rows, because a divider carries no data. DiffUtil compares
 * items by value equality.
 */
package com.calrofen.stickynotes.presentation.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.DividerBinding
import databinding.ProFeatureBinding

class ProFeatureListAdapter : ListAdapter<ProFeatureListAdapter.ProFeatureView, RecyclerView.ViewHolder>(ProFeatureListAdapter.ProFeatureDiffCallback()) {

    /**
     * Every branch compares by equality, so a feature with the same three resource ids counts as
     * the same item, and the single divider object always matches itself.
     */
    class ProFeatureDiffCallback : DiffUtil.ItemCallback<ProFeatureView>() {
        override fun areItemsTheSame(oldItem: ProFeatureView, newItem: ProFeatureView): Boolean {
            return if (oldItem is ProFeatureView.ProProFeature && newItem is ProFeatureView.ProProFeature) {
                oldItem == newItem
            } else if (oldItem is ProFeatureView.ProFeatureDivider && newItem is ProFeatureView.ProFeatureDivider) {
                oldItem == newItem
            } else {
                oldItem == newItem
            }
        }

        /**
         * Items of different kinds are never treated as having the same contents.
         */
        override fun areContentsTheSame(oldItem: ProFeatureView, newItem: ProFeatureView): Boolean {
            return if (oldItem is ProFeatureView.ProProFeature && newItem is ProFeatureView.ProProFeature) {
                oldItem == newItem
            } else if (oldItem is ProFeatureView.ProFeatureDivider && newItem is ProFeatureView.ProFeatureDivider) {
                oldItem == newItem
            } else {
                false
            }
        }
    }

    /**
     * The type values 0 and 1 must match the cases in onCreateViewHolder; an item with any other
     * type makes it throw.
     */
    sealed class ProFeatureView(val type: Int) {
        data class ProProFeature(
            @StringRes val titleRes: Int,
            @StringRes val descriptionRes: Int,
            @DrawableRes val iconRes: Int) : ProFeatureView(0)

        object ProFeatureDivider : ProFeatureView(1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val item = ProFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProFeatureViewHolder(item)
            }

            1 -> {
                val item = DividerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DividerViewHolder(item)
            }

            else -> throw RuntimeException("Invalid view type! $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProFeatureViewHolder) {
            // The cast holds because a ProFeatureViewHolder is only created for type 0, which only
            // ProProFeature uses.
            holder.bind(getItem(position) as ProFeatureView.ProProFeature)
        }
    }

    private inner class ProFeatureViewHolder(private val binding: ProFeatureBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(featureData: ProFeatureView.ProProFeature) {
            // The resource ids are resolved through the row view's own context.
            binding.title.text = binding.title.context.getString(featureData.titleRes)
            binding.description.text = binding.description.context.getString(featureData.descriptionRes)
            binding.icon.setImageResource(featureData.iconRes)
        }

    }

    private inner class DividerViewHolder(binding: DividerBinding) : RecyclerView.ViewHolder(binding.root)

}
