/*
 * Shows one store wallpaper's like button and count. It takes the LikeableItem from the arguments
 * and overlays the favourite flag and like count kept by ThemeFavoriteStore. It then inflates the
 * binding and hands heart taps to CategoryClickListener with kind 1.
 */
package app.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.welrovan.theme.R;

import app.theme.CategoryClickListener;
import binding.LayoutWpDetailFragmentBinding;
import model.LikeableItem;
import themes.ThemeFavoriteStore;

/**
 * The like bar of one store wallpaper ("wallpaper_data"): its heart, with its saved like state,
 * and its count.
 */
public class DetailFragment extends Fragment {
    public LikeableItem item;
    public LayoutWpDetailFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without arguments.
        item = (LikeableItem) requireArguments().getSerializable("wallpaper_data");
        item.favorite = ThemeFavoriteStore.isFavorite(requireContext(), item.id);
        item.likeCount = ThemeFavoriteStore.getLikeCount(requireContext(), item.id, item.likeCount);
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_wp_detail_fragment, container, false);
        // The same hearts CategoryClickListener sets.
        binding.likeIcon.setImageResource(item.favorite ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_border_24dp);
        binding.likeCountText.setText(String.valueOf(item.likeCount));
        // The listener receives this fragment, through which it can reach the public item and
        // binding fields.
        binding.likeIcon.setOnClickListener(new CategoryClickListener(this, 1));
        return binding.getRoot();
    }
}
