/*
 * Shows theme entries as a grid of fixed-size thumbnails and opens ThemeApplyActivity for the
 * tapped one. For each item, getView first tries a preview drawable inside the theme's package.
 * Failing that, it uses the package's launcher icon on a randomly coloured tile. A local preview
 * file or a remote URL then replaces either image. Bitmaps, icons and tile colours are cached by
 * key in three maps that last as long as the adapter. getView also records which item is drawn as
 * selected, and setItem uses that record to clear the old selection.
 */
package app.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.theme.R;
import com.welrovan.theme.store.ThemeApplyActivity;

import graphics.PlaceholderDrawable;

import model.ThemeItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import screen.ScreenMetrics;

import util.BitmapLoader;

public final class ThemePreviewAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Four ARGB tile colours; getView picks one at random for each package's icon tile.
     */
    private final Integer[] BG_COLORS = new Integer[]{Integer.valueOf(-9122305), Integer.valueOf(-1379187), Integer.valueOf(-80821), Integer.valueOf(-1399809)};
    private Context context;
    private ThemeItem selectedItem;
    private int selectedPosition = -1;
    private List<ThemeItem> items;
    /**
     * Holds both file paths from loadBitmap and package names from loadPackageBitmap as keys. Each
     * value is a one-slot array that stays null until a decode succeeds.
     */
    private HashMap<String, Bitmap[]> bitmapsCache;
    /**
     * Tile colour chosen per package, kept so a package keeps the same colour across rebinds and
     * so onClick can pass it on.
     */
    private HashMap<String, Integer> colorCache;
    private HashMap<String, Bitmap> iconCache;
    protected LayoutInflater inflater;
    private PackageManager packageManager;
    /**
     * Drawable names tried in this order inside a theme package that does not name its own
     * preview.
     */
    public static final String[] PREVIEW_NAMES = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    private int thumbWidth;
    private int thumbHeight;

    public ThemePreviewAdapter(Context context, ArrayList<ThemeItem> items) {
        this.context = context;
        this.bitmapsCache = new HashMap<>();
        this.iconCache = new HashMap<>();
        this.colorCache = new HashMap<>();
        this.packageManager = context.getPackageManager();
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int columns = this.context.getResources().getInteger(R.integer.theme_grid_columns);
        // Width is the screen width minus columns + 1 gaps of 14 dp, split across the columns, and
        // height keeps a 1.78 ratio. For example, 1080 px wide, density 3 and 3 columns give (1080
        // - 4 * 42) / 3 = 304 wide by 541 high.
        this.thumbWidth = (int) ((ScreenMetrics.width - (columns + 1) * 14.0f * ScreenMetrics.density) / columns);
        this.thumbHeight = (int) (this.thumbWidth * 1.78f);
    }

    /**
     * Caches by the file's path, apart from the package slots of loadPackageBitmap.
     */
    private Bitmap loadBitmap(int position, String path) {
        Bitmap[] bitmaps = this.bitmapsCache.get(path);
        // The empty slot is stored before decoding, so a failed decode leaves a null entry and the
        // next call tries again.
        if (bitmaps == null) {
            bitmaps = new Bitmap[1];
            this.bitmapsCache.put(path, bitmaps);
        }
        if (bitmaps[0] == null) {
            bitmaps[0] = BitmapLoader.decodeThumbnail(this.thumbWidth, this.thumbHeight, path);
            // A file that cannot be decoded is deleted, and any error from the delete is ignored.
            if (bitmaps[0] == null) {
                try {
                    new File(path).delete();
                } catch (Exception e) {
                }
            }
        }
        return bitmaps[0];
    }

    private Bitmap loadPackageBitmap(String packageName) {
        Bitmap[] bitmaps = this.bitmapsCache.get(packageName);
        Context packageContext = this.context;
        if (bitmaps == null) {
            // items is null only after release(), so no new package entry is created then.
            if (this.items == null) {
                return null;
            }
            try {
                // A package that is not installed falls back to this app's context.
                packageContext = packageContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                packageContext = this.context;
            }
            if (packageContext == null) {
                return null;
            }
            bitmaps = new Bitmap[1];
            this.bitmapsCache.put(packageName, bitmaps);
        }
        if (bitmaps[0] == null) {
            Resources resources = packageContext.getResources();
            Resources applicationResources = this.context.getResources();
            // The built-in previews below are this app's drawables and are decoded from its own
            // resources; any other package's preview is looked up and decoded in that package.
            int identifier;
            if (packageName.equals("com.oro.launcher.Native") || packageName.equals("native")) {
                identifier = applicationResources.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".androidL")) {
                identifier = applicationResources.getIdentifier("theme_preview_android_n", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".colortheme")) {
                identifier = applicationResources.getIdentifier("theme_preview_color", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".s8")) {
                identifier = applicationResources.getIdentifier("theme_preview_s8", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".unity")) {
                identifier = applicationResources.getIdentifier("theme_preview_s8_unity", "drawable", this.context.getPackageName());
            } else if (packageName.endsWith(".ios")) {
                identifier = applicationResources.getIdentifier("theme_preview_ios", "drawable", this.context.getPackageName());
            } else {
                identifier = -1;
            }
            // Only the built-in names above change identifier from -1, so this test sends them to
            // this app's resources.
            if (identifier >= 0) {
                resources = applicationResources;
            } else {
                Context ownContext = packageContext;
                Resources ownResources = ownContext.getResources();
                // A string resource may name the preview drawable; otherwise try the known names in order.
                int nameId = ownResources.getIdentifier("theme_preview1", "string", ownContext.getPackageName());
                // getIdentifier returns 0 for a missing name, so 0 here means no named preview
                // exists and the fallback list is tried.
                if (nameId > 0) {
                    identifier = ownResources.getIdentifier(ownResources.getString(nameId), "drawable", ownContext.getPackageName());
                } else {
                    identifier = 0;
                }
                if (identifier == 0) {
                    // The first name that resolves wins; if none do, identifier ends as 0 from the
                    // last lookup.
                    for (int n = 0; n < PREVIEW_NAMES.length; n++) {
                        identifier = ownResources.getIdentifier(PREVIEW_NAMES[n], "drawable", ownContext.getPackageName());
                        if (identifier > 0) {
                            break;
                        }
                    }
                }
            }
            // A null result leaves the slot empty, so decoding is tried again on the next call.
            bitmaps[0] = BitmapLoader.decodeResource(resources, identifier, this.thumbWidth, this.thumbHeight);
        }
        return bitmaps[0];
    }

    /**
     * Sets the local preview file for an item. It falls back to a placeholder when the file cannot
     * be decoded or memory runs out, and deletes a file that yields no bitmap.
     */
    private void applyPreview(ImageView imageView, ThemeItem themeItem, int position) {
        try {
            Bitmap bitmap = loadBitmap(position, themeItem.path);
            if (bitmap == null) {
                imageView.setImageDrawable(new PlaceholderDrawable(this.context));
                try {
                    new File(themeItem.path).delete();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            imageView.setImageDrawable(new BitmapDrawable(bitmap));
        } catch (OutOfMemoryError e2) {
            // After an OutOfMemoryError a garbage collection is requested and a placeholder is
            // shown, instead of letting the error end the bind.
            System.gc();
            imageView.setImageDrawable(new PlaceholderDrawable(this.context));
        }
    }

    /**
     * Releases every item and drops the list, context and inflater. getCount then reports 0, and
     * loadPackageBitmap returns null for packages not yet cached.
     */
    public final void release() {
        this.context = null;
        this.inflater = null;
        for (ThemeItem item : this.items) {
            item.release();
        }
        this.items.clear();
        this.items = null;
    }

    /**
     * Replaces the item at position only when it is non-null and in range. A different, previously
     * selected item is then unselected and written back at its old position.
     */
    public final void setItem(int position, ThemeItem themeItem) {
        if (themeItem != null && position < this.items.size()) {
            this.items.set(position, themeItem);
        }
        // selectedPosition stays -1 until getView has drawn a selected item.
        if (!(this.selectedPosition == -1 || themeItem == this.selectedItem)) {
            this.selectedItem.selected = false;
            this.items.set(this.selectedPosition, this.selectedItem);
        }
        // The redraw lets getView record the newly selected item, if any.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.theme_grid_item, viewGroup, false);
        }
        ThemeItem themeItem = this.items.get(position);
        ImageView imageView = view.findViewById(R.id.theme_thumb);
        // The thumbnail and the selection frame over it are both resized on every bind, so
        // recycled views match the computed thumbnail size.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = this.thumbWidth;
        layoutParams.height = this.thumbHeight;
        imageView.setLayoutParams(layoutParams);
        TextView titleView = view.findViewById(R.id.theme_title);
        RelativeLayout selectedFrame = view.findViewById(R.id.theme_selected);
        ViewGroup.LayoutParams selectedParams = selectedFrame.getLayoutParams();
        selectedParams.width = this.thumbWidth;
        selectedParams.height = this.thumbHeight;
        selectedFrame.setLayoutParams(selectedParams);
        try {
            // Clears any icon tile left on a recycled view before a new image is chosen.
            imageView.setBackgroundDrawable(null);
            Bitmap packageBitmap;
            // Built-in items skip the package lookups and can show an image only from their URL.
            if (!themeItem.builtIn) {
                packageBitmap = loadPackageBitmap(themeItem.packageName);
                if (packageBitmap != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(packageBitmap);
                } else {
                    Bitmap bitmap = this.iconCache.get(themeItem.packageName);
                    // The icon is cast to BitmapDrawable. A missing package or any other icon type
                    // throws, the error is swallowed here, and bitmap stays null, so a placeholder
                    // is shown.
                    if (bitmap == null && this.packageManager != null) {
                        try {
                            PackageItemInfo applicationInfo = this.packageManager.getPackageInfo(themeItem.packageName, 0).applicationInfo;
                            if (applicationInfo != null) {
                                Drawable icon = applicationInfo.loadIcon(this.packageManager);
                                if (icon != null) {
                                    bitmap = ((BitmapDrawable) icon).getBitmap();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (bitmap != null) {
                        Integer color = this.colorCache.get(themeItem.packageName);
                        if (color == null) {
                            // Math.random() * 4 truncates to an index from 0 to 3.
                            color = this.BG_COLORS[(int) (Math.random() * this.BG_COLORS.length)];
                            this.colorCache.put(themeItem.packageName, color);
                        }
                        // The cast on the next line requires this drawable to be a
                        // GradientDrawable; mutate() gives each tile its own colour.
                        imageView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.theme_icon_tile).mutate());
                        ((GradientDrawable) imageView.getBackground()).setColor(color.intValue());
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        // Caching the icon skips the package lookup on later binds of the same
                        // package.
                        this.iconCache.put(themeItem.packageName, bitmap);
                    } else {
                        imageView.setImageDrawable(new PlaceholderDrawable(this.context));
                    }
                }
            }
            // For non-built-in items whose local file exists, the local file replaces any image
            // set above. Otherwise a URL is loaded at high priority.
            if (themeItem.path != null && !themeItem.path.isEmpty() && new File(themeItem.path).exists() && !themeItem.builtIn) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                applyPreview(imageView, themeItem, position);
            } else if (themeItem.url != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(this.context).load(themeItem.url).placeholder(new PlaceholderDrawable(this.context)).priority(Priority.HIGH).into(imageView);
            }
        } catch (OutOfMemoryError e2) {
            System.gc();
            imageView.setImageDrawable(new PlaceholderDrawable(this.context));
        } catch (Exception e3) {
            imageView.setImageDrawable(new PlaceholderDrawable(this.context));
        }
        // onClick reads the item from this tag on the image; the row's own tag is the package
        // name.
        imageView.setTag(themeItem);
        imageView.setOnClickListener(this);
        titleView.setText(themeItem.title);
        view.setTag(themeItem.packageName);
        // Drawing a selected item records it as the current selection for setItem; if several are
        // marked, the last one drawn wins.
        if (themeItem.selected) {
            selectedFrame.setVisibility(View.VISIBLE);
            this.selectedPosition = position;
            this.selectedItem = themeItem;
        } else {
            selectedFrame.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof ThemeItem) {
            ThemeItem themeItem = (ThemeItem) tag;
            // indexOf relies on the item's equals; an item no longer in the list opens nothing.
            int position = this.items.indexOf(themeItem);
            if (position >= 0) {
                Intent intent = new Intent(this.context, ThemeApplyActivity.class);
                intent.putExtra("theme_data", themeItem);
                intent.putExtra("position", position);
                // The colour is null for a package that never got an icon tile.
                intent.putExtra("theme_icon_bg_color", this.colorCache.get(themeItem.packageName));
                this.context.startActivity(intent);
            }
        }
    }
}
