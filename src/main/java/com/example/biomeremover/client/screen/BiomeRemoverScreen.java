/*
 * Builds a client-side screen that lists biome entries, lets the user filter, sort and search
 * them, and toggles each one between enabled and disabled. The constructor copies the biome list
 * and disabled set, then derives the mod and dimension options. m_7856_ rebuilds every widget from
 * the layout computed by layout(). Each filter callback, search edit or toggle calls refreshList,
 * which rebuilds the list rows from allBiomes. Toggles and reloads are sent to the server through
 * NetworkHandler.CHANNEL. The local disabled set changes only in toggleBiome and
 * replaceDisabledBiomes.
 */
package com.example.biomeremover.client.screen;

import com.example.biomeremover.biome.BiomeRegistryHelper;
import com.example.biomeremover.network.NetworkHandler;
import com.example.biomeremover.network.server.ReloadConfigC2SPacket;
import com.example.biomeremover.network.server.UpdateBiomeStateC2SPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class BiomeRemoverScreen extends Screen {
    /**
     * Sentinel placed first in the option list; refreshList skips the namespace test when the
     * filter equals it.
     */
    private static final String ALL_MODS = "*";
    /**
     * Same sentinel for dimensions, compared separately so the two filters stay independent.
     */
    private static final String ALL_DIMENSIONS = "*";
    private static final int CONTROL_HEIGHT = 20;
    private static final int CONTROL_SPACING = 10;
    private static final int SCREEN_SIDE_PADDING = 16;
    /**
     * Upper bound for the content width that layout() clamps to; the lower bound there is 220.
     */
    private static final int CONTENT_MAX_WIDTH = 820;
    private static final int ENTRY_HEIGHT = 44;
    private static final int ENTRY_BUTTON_WIDTH = 80;
    private static final int ENTRY_BUTTON_HEIGHT = 20;
    private static final int ENTRY_HORIZONTAL_PADDING = 6;
    private static final int ENTRY_TEXT_GAP = 8;
    /**
     * Fixed width of the right-hand column holding the state and dimension text, which trimToWidth
     * shortens to fit.
     */
    private static final int ENTRY_INFO_WIDTH = 108;
    /**
     * Subtracted from the list's f_93388_ in BiomeList.m_5759_ to give the width handed to each
     * row.
     */
    private static final int LIST_ROW_WIDTH_REDUCTION = 14;

    /**
     * Local copy of the disabled ids, changed in place by toggleBiome and replaceDisabledBiomes;
     * rows read it on every frame, so their labels follow it without being rebuilt.
     */
    private final Set<ResourceLocation> disabledBiomes = new LinkedHashSet<>();
    /**
     * Set once in the constructor and never filtered in place; refreshList copies matching entries
     * out of it on every pass.
     */
    private final List<BiomeRegistryHelper.BiomeEntry> allBiomes = new ArrayList<>();
    private final List<String> availableNamespaces = new ArrayList<>();
    private final List<String> availableDimensions = new ArrayList<>();

    private EditBox searchBox;
    private CycleButton<StateFilter> stateFilterButton;
    private CycleButton<String> modFilterButton;
    private CycleButton<String> dimensionFilterButton;
    private CycleButton<SortMode> sortButton;
    private Button reloadButton;
    private Button doneButton;
    private BiomeList biomeList;

    private StateFilter stateFilter = StateFilter.ALL;
    private String namespaceFilter = ALL_MODS;
    private String dimensionFilter = ALL_DIMENSIONS;
    private SortMode sortMode = SortMode.NAME;
    /**
     * Kept on the screen rather than in the list because refreshList creates new row objects each
     * time; replaceBiomeEntries uses this id to select the matching new row again.
     */
    private ResourceLocation selectedBiomeId;

    /**
     * Filter options must be built here, before m_7856_, because the mod and dimension cycle
     * buttons read availableNamespaces and availableDimensions when they are created.
     */
    public BiomeRemoverScreen(Component title, List<BiomeRegistryHelper.BiomeEntry> biomes, Set<ResourceLocation> disabledBiomes) {
        super(title);
        this.allBiomes.addAll(biomes);
        this.disabledBiomes.addAll(disabledBiomes);
        rebuildFilterOptions();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Widgets are recreated on each call, so the old search text and scroll offset are read
        // before the fields are replaced; on the first call both are null and the defaults "" and
        // 0 are used.
        String searchValue = this.searchBox == null ? "" : this.searchBox.m_94155_();
        double previousScroll = this.biomeList == null ? 0.0D : this.biomeList.m_93517_();
        ScreenLayout layout = layout();

        this.searchBox = new EditBox(
                this.f_96547_,
                layout.contentLeft(),
                layout.searchY(),
                layout.contentWidth(),
                CONTROL_HEIGHT,
                Component.m_237115_("biomeremover.screen.search")
        );
        this.searchBox.m_257771_(Component.m_237115_("biomeremover.screen.search"));
        // The responder is set before m_94144_, so restoring the text calls refreshList; that call
        // returns early or updates the old list, and the explicit refreshList after the new list
        // is built is what fills it.
        this.searchBox.m_94151_(value -> refreshList());
        this.searchBox.m_94182_(true);
        this.searchBox.m_94202_(0xFFFFFF);
        this.searchBox.m_94205_(0xA0A0A0);
        this.searchBox.m_94144_(searchValue);
        this.m_142416_(this.searchBox);

        // Each cycle button starts at the filter value stored on the screen, so a rebuild keeps
        // the user's choices; the callback stores the new value and then refreshes the list.
        this.stateFilterButton = this.m_142416_(CycleButton.m_168894_(StateFilter::label)
                .m_168961_(StateFilter.values())
                .m_168948_(this.stateFilter)
                .m_168936_(
                        layout.leftColumnX(),
                        layout.firstFilterRowY(),
                        layout.columnWidth(),
                        CONTROL_HEIGHT,
                        Component.m_237115_("biomeremover.screen.filter.state"),
                        (button, value) -> {
                            this.stateFilter = value;
                            refreshList();
                        }
                ));

        this.sortButton = this.m_142416_(CycleButton.m_168894_(SortMode::label)
                .m_168961_(SortMode.values())
                .m_168948_(this.sortMode)
                .m_168936_(
                        layout.rightColumnX(),
                        layout.firstFilterRowY(),
                        layout.columnWidth(),
                        CONTROL_HEIGHT,
                        Component.m_237115_("biomeremover.screen.filter.sort"),
                        (button, value) -> {
                            this.sortMode = value;
                            refreshList();
                        }
                ));

        // Values come from availableNamespaces, where "*" is first; modFilterValue turns "*" into
        // the shared all label and shows other namespaces literally.
        this.modFilterButton = this.m_142416_(CycleButton.m_168894_(this::modFilterValue)
                .m_232502_(this.availableNamespaces)
                .m_168948_(this.namespaceFilter)
                .m_168936_(
                        layout.leftColumnX(),
                        layout.secondFilterRowY(),
                        layout.columnWidth(),
                        CONTROL_HEIGHT,
                        Component.m_237115_("biomeremover.screen.filter.mod"),
                        (button, value) -> {
                            this.namespaceFilter = value;
                            refreshList();
                        }
                ));

        this.dimensionFilterButton = this.m_142416_(CycleButton.m_168894_(this::dimensionFilterValue)
                .m_232502_(this.availableDimensions)
                .m_168948_(this.dimensionFilter)
                .m_168936_(
                        layout.rightColumnX(),
                        layout.secondFilterRowY(),
                        layout.columnWidth(),
                        CONTROL_HEIGHT,
                        Component.m_237115_("biomeremover.screen.filter.dimension"),
                        (button, value) -> {
                            this.dimensionFilter = value;
                            refreshList();
                        }
                ));

        // Only sends a reload request; the screen's own disabled set and list are left unchanged
        // here.
        this.reloadButton = this.m_142416_(Button.m_253074_(Component.m_237115_("biomeremover.screen.reload"), button ->
                        NetworkHandler.CHANNEL.sendToServer(new ReloadConfigC2SPacket()))
                .m_252987_(layout.leftColumnX(), layout.footerButtonsY(), layout.columnWidth(), CONTROL_HEIGHT)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("biomeremover.screen.reload_hint")))
                .m_253136_());

        this.doneButton = this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> this.m_7379_())
                .m_252987_(layout.rightColumnX(), layout.footerButtonsY(), layout.columnWidth(), CONTROL_HEIGHT)
                .m_253136_());

        // Height is listBottom minus listTop; both bounds also go to the superclass constructor
        // along with ENTRY_HEIGHT.
        this.biomeList = new BiomeList(
                this.f_96541_,
                layout.listWidth(),
                layout.listBottom() - layout.listTop(),
                layout.listTop(),
                layout.listBottom(),
                ENTRY_HEIGHT
        );
        this.biomeList.m_93507_(layout.listLeft());
        this.biomeList.m_93488_(false);
        this.biomeList.m_93496_(false);
        this.biomeList.m_93471_(false);
        this.m_142416_(this.biomeList);

        refreshList();
        // The rebuilt list may be shorter, so the restored offset is clamped to 0 through
        // m_93518_; a previous offset of 300 with a maximum of 120 becomes 120.
        this.biomeList.m_93410_(Mth.m_14008_(previousScroll, 0.0D, this.biomeList.m_93518_()));

        // Focus goes to the search box after each rebuild, so m_7933_ leaves keys to it until
        // focus moves to the list.
        this.m_264313_(this.searchBox);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        ScreenLayout layout = layout();

        this.m_280039_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Shows the filtered row count against the total loaded, for example 12 of 64 while a
        // search is active.
        String countText = Component.m_237110_("biomeremover.screen.count", this.biomeList.itemCount(), this.allBiomes.size()).getString();

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, layout.titleY(), 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("biomeremover.screen.search.label"), layout.contentLeft(), layout.searchLabelY(), 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("biomeremover.screen.list.label"), layout.contentLeft(), layout.listLabelY(), 0xFFFFFF);
        // The count is right-aligned by subtracting its measured width from contentRight.
        graphics.m_280488_(this.f_96547_, countText, layout.contentRight() - this.f_96547_.m_92895_(countText), layout.listLabelY(), 0xA0A0A0);

        // Separator drawn 5 pixels above listTop; listTop is computed with that same 5-pixel gap
        // below the list label.
        graphics.m_280656_(layout.contentLeft(), layout.contentRight() - 1, layout.listTop() - 5, 0xFF808080);

        // layout() sets noteY to -1 when the screen is shorter than 240, so the note is drawn only
        // on taller screens.
        if (layout.noteY() > 0) {
            String note = trimToWidth(Component.m_237115_("biomeremover.screen.note").getString(), layout.listWidth());
            graphics.m_280137_(this.f_96547_, note, this.f_96543_ / 2, layout.noteY(), 0xA0A0A0);
        }

        // The empty message is centred vertically in the list area but never closer than 20 pixels
        // to its top; with a 48-pixel list and a line height of 9, (48-9)/2 is 19, so 20 is used.
        if (this.biomeList.itemCount() == 0) {
            graphics.m_280653_(
                    this.f_96547_,
                    Component.m_237115_("biomeremover.screen.no_biomes"),
                    this.f_96543_ / 2,
                    layout.listTop() + Math.max(20, (layout.listBottom() - layout.listTop() - this.f_96547_.f_92714_) / 2),
                    0xA0A0A0
            );
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The superclass gets the key first, so focused widgets and its own handling take priority
        // over row toggling.
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }

        // While the search box is focused, typing a space must not toggle the selected row, so the
        // key is left unhandled.
        if (this.searchBox != null && this.searchBox.m_93696_()) {
            return false;
        }

        // Enter, keypad enter or space toggles the selected row
        BiomeRow selectedRow = this.biomeList == null ? null : this.biomeList.m_93511_();
        if (selectedRow != null && (keyCode == 257 || keyCode == 335 || keyCode == 32)) {
            toggleBiome(selectedRow.biomeId());
            return true;
        }

        return false;
    }

    /**
     * Replaces the whole local disabled set rather than merging, then refreshes so the state
     * filter, the state sort and the row labels match the new set.
     */
    public void replaceDisabledBiomes(Set<ResourceLocation> updatedDisabledBiomes) {
        this.disabledBiomes.clear();
        this.disabledBiomes.addAll(updatedDisabledBiomes);
        refreshList();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Rebuilds the rows from allBiomes, applying the search, state, mod and dimension filters in
     * that order, then sorts, keeps the selection and clamps the scroll.
     */
    private void refreshList() {
        if (this.biomeList == null) {
            return;
        }

        double previousScroll = this.biomeList.m_93517_();
        // The query is trimmed and lower-cased with Locale.ROOT so matching does not depend on the
        // user's locale; a blank query matches every entry.
        String query = this.searchBox == null ? "" : this.searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        List<BiomeRegistryHelper.BiomeEntry> filteredBiomes = new ArrayList<>();

        for (BiomeRegistryHelper.BiomeEntry biome : this.allBiomes) {
            boolean disabled = this.disabledBiomes.contains(biome.id());

            if (!query.isEmpty()) {
                // Substring search over display name, id and the raw dimensions string together,
                // so the query "ocean" matches the id "minecraft:deep_ocean".
                String haystack = (biome.displayName() + " " + biome.id() + " " + biome.dimensions()).toLowerCase(Locale.ROOT);
                if (!haystack.contains(query)) {
                    continue;
                }
            }

            if (this.stateFilter == StateFilter.ENABLED && disabled) {
                continue;
            }

            if (this.stateFilter == StateFilter.DISABLED && !disabled) {
                continue;
            }

            // Namespace match is exact and case-sensitive, as the options are taken directly from
            // the entries.
            if (!ALL_MODS.equals(this.namespaceFilter) && !this.namespaceFilter.equals(biome.namespace())) {
                continue;
            }

            if (!ALL_DIMENSIONS.equals(this.dimensionFilter) && !matchesDimensionFilter(biome, this.dimensionFilter)) {
                continue;
            }

            filteredBiomes.add(biome);
        }

        // The comparator is built with the current disabled set, so the state sort reflects
        // toggles made since the last refresh.
        filteredBiomes.sort(this.sortMode.comparator(this.disabledBiomes));
        this.biomeList.replaceBiomeEntries(filteredBiomes, this.selectedBiomeId);
        // Scroll is clamped again because filtering can shrink the list below the old offset.
        this.biomeList.m_93410_(Mth.m_14008_(previousScroll, 0.0D, this.biomeList.m_93518_()));
    }

    /**
     * Each option list starts with its "*" sentinel, then holds distinct values sorted
     * case-insensitively; distinct() is case-sensitive, so values that differ only in case both
     * appear.
     */
    private void rebuildFilterOptions() {
        this.availableNamespaces.clear();
        this.availableNamespaces.add(ALL_MODS);
        this.allBiomes.stream()
                .map(BiomeRegistryHelper.BiomeEntry::namespace)
                .distinct()
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .forEach(this.availableNamespaces::add);

        this.availableDimensions.clear();
        this.availableDimensions.add(ALL_DIMENSIONS);
        // Dimensions are split per entry, so an entry listing two dimensions adds both as separate
        // options.
        this.allBiomes.stream()
                .flatMap(biome -> splitDimensions(biome.dimensions()).stream())
                .distinct()
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .forEach(this.availableDimensions::add);

        // If a stored filter value is no longer offered, it falls back to the sentinel so the
        // cycle button never starts on a missing value.
        if (!this.availableNamespaces.contains(this.namespaceFilter)) {
            this.namespaceFilter = ALL_MODS;
        }

        if (!this.availableDimensions.contains(this.dimensionFilter)) {
            this.dimensionFilter = ALL_DIMENSIONS;
        }
    }

    /**
     * Compares whole split parts, not substrings: for "minecraft:overworld, minecraft:the_nether",
     * the filter "minecraft:the_nether" matches but "the_nether" does not.
     */
    private boolean matchesDimensionFilter(BiomeRegistryHelper.BiomeEntry biome, String filter) {
        return splitDimensions(biome.dimensions()).contains(filter);
    }

    /**
     * Parts are trimmed and empty ones dropped, so an empty string or trailing commas give no
     * dimensions rather than an empty name.
     */
    private List<String> splitDimensions(String dimensions) {
        return Arrays.stream(dimensions.split(","))
                .map(String::trim)
                .filter(part -> !part.isEmpty())
                .toList();
    }

    private Component modFilterValue(String value) {
        return ALL_MODS.equals(value) ? Component.m_237115_("biomeremover.screen.filter.all") : Component.m_237113_(value);
    }

    private Component dimensionFilterValue(String value) {
        return ALL_DIMENSIONS.equals(value) ? Component.m_237115_("biomeremover.screen.filter.all") : Component.m_237113_(value);
    }

    /**
     * Returns the text unchanged if it fits; otherwise it cuts with m_92834_ to maxWidth minus the
     * ellipsis width and appends "...". When maxWidth is no wider than the ellipsis, the text is
     * cut to maxWidth with no ellipsis, and a width of 0 or less gives "".
     */
    private String trimToWidth(String text, int maxWidth) {
        if (maxWidth <= 0) {
            return "";
        }

        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        int ellipsisWidth = this.f_96547_.m_92895_(ellipsis);
        if (maxWidth <= ellipsisWidth) {
            return this.f_96547_.m_92834_(text, maxWidth);
        }

        return this.f_96547_.m_92834_(text, maxWidth - ellipsisWidth) + ellipsis;
    }

    /**
     * Updates the local set right away instead of waiting for a reply, then sends the new state,
     * where true means disable. The list is refreshed last, so under the Enabled or Disabled
     * filter the toggled row can leave the list while its id stays selected.
     */
    private void toggleBiome(ResourceLocation biomeId) {
        boolean disable = !this.disabledBiomes.contains(biomeId);

        if (disable) {
            this.disabledBiomes.add(biomeId);
        } else {
            this.disabledBiomes.remove(biomeId);
        }

        this.selectedBiomeId = biomeId;
        NetworkHandler.CHANNEL.sendToServer(new UpdateBiomeStateC2SPacket(biomeId, disable));
        refreshList();
    }

    /**
     * Compared in refreshList against the local disabled set; ALL applies no state test.
     */
    private enum StateFilter {
        ALL("biomeremover.screen.filter.all"),
        ENABLED("biomeremover.screen.filter.enabled"),
        DISABLED("biomeremover.screen.filter.disabled");

        private final String translationKey;

        StateFilter(String translationKey) {
            this.translationKey = translationKey;
        }

        private Component label() {
            return Component.m_237115_(this.translationKey);
        }
    }

    private enum SortMode {
        NAME("biomeremover.screen.sort.name"),
        MOD("biomeremover.screen.sort.mod"),
        DIMENSION("biomeremover.screen.sort.dimension"),
        STATE("biomeremover.screen.sort.state");

        private final String translationKey;

        SortMode(String translationKey) {
            this.translationKey = translationKey;
        }

        private Component label() {
            return Component.m_237115_(this.translationKey);
        }

        /**
         * The fallback orders by display name case-insensitively, then by id string, so entries
         * with equal names still get a fixed order. DIMENSION compares the whole comma-joined
         * string, not the split parts. STATE compares booleans, so enabled entries (false) come
         * before disabled ones.
         */
        private Comparator<BiomeRegistryHelper.BiomeEntry> comparator(Set<ResourceLocation> disabledBiomes) {
            Comparator<BiomeRegistryHelper.BiomeEntry> fallback = Comparator.comparing(BiomeRegistryHelper.BiomeEntry::displayName, String.CASE_INSENSITIVE_ORDER)
                    .thenComparing(entry -> entry.id().toString());

            return switch (this) {
                case NAME -> fallback;
                case MOD -> Comparator.comparing(BiomeRegistryHelper.BiomeEntry::namespace, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(fallback);
                case DIMENSION -> Comparator.comparing(BiomeRegistryHelper.BiomeEntry::dimensions, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(fallback);
                case STATE -> Comparator.comparing((BiomeRegistryHelper.BiomeEntry entry) -> disabledBiomes.contains(entry.id()))
                        .thenComparing(fallback);
            };
        }
    }

    /**
     * Value holder for one layout pass; layout() recomputes it from the current screen size, and
     * both m_7856_ and rendering call it.
     */
    private record ScreenLayout(
            int titleY,
            int contentLeft,
            int contentRight,
            int contentWidth,
            int columnWidth,
            int searchLabelY,
            int searchY,
            int leftColumnX,
            int rightColumnX,
            int firstFilterRowY,
            int secondFilterRowY,
            int listLabelY,
            int listLeft,
            int listWidth,
            int listTop,
            int listBottom,
            int footerButtonsY,
            int noteY
    ) {}

    /**
     * The title and id lines share one text column, so metadataWidth is the same as titleWidth.
     */
    private record EntryLayout(int textLeft, int textRight, int buttonX, int buttonY, int infoRight) {
        private int titleWidth() {
            return this.textRight - this.textLeft;
        }

        private int metadataWidth() {
            return this.titleWidth();
        }
    }

    private final class BiomeList extends ObjectSelectionList<BiomeRow> {
        private BiomeList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
            super(minecraft, width, height, top, bottom, itemHeight);
        }

        @Override
        public int m_5759_() {
            return this.f_93388_ - LIST_ROW_WIDTH_REDUCTION;
        }

        @Override
        protected int m_5756_() {
            return this.getRight() - 6;
        }

        /**
         * New rows are built on each call, so each one gets a fresh toggle button. The selection
         * is cleared first, and then the row whose id matches is selected again; if that biome is
         * filtered out, nothing is selected, but the screen keeps the id.
         */
        private void replaceBiomeEntries(List<BiomeRegistryHelper.BiomeEntry> biomes, ResourceLocation selectedBiomeId) {
            List<BiomeRow> rows = biomes.stream().map(BiomeRow::new).toList();
            super.m_5988_(rows);
            super.m_6987_(null);

            if (selectedBiomeId == null) {
                return;
            }

            for (BiomeRow row : rows) {
                if (row.biomeId().equals(selectedBiomeId)) {
                    super.m_6987_(row);
                    break;
                }
            }
        }

        private int itemCount() {
            return super.m_5773_();
        }
    }

    private final class BiomeRow extends ObjectSelectionList.Entry<BiomeRow> {
        private final BiomeRegistryHelper.BiomeEntry biome;
        private final Button toggleButton;

        private BiomeRow(BiomeRegistryHelper.BiomeEntry biome) {
            this.biome = biome;
            // Created at 0,0 because the row's position is only known while drawing; m_6311_ moves
            // the button before each draw.
            this.toggleButton = Button.m_253074_(toggleLabel(), button -> toggleBiome(this.biome.id()))
                    .m_252987_(0, 0, ENTRY_BUTTON_WIDTH, ENTRY_BUTTON_HEIGHT)
                    .m_253136_();
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // Read every frame from the shared set, so the row shows toggles without being
            // rebuilt.
            boolean disabled = BiomeRemoverScreen.this.disabledBiomes.contains(this.biome.id());
            String stateText = Component.m_237115_(disabled ? "biomeremover.screen.disabled" : "biomeremover.screen.enabled").getString();
            EntryLayout layout = BiomeRemoverScreen.this.entryLayout(left, top, width, height);
            boolean selected = BiomeRemoverScreen.this.biomeList.m_93511_() == this;
            // Selected takes priority over hovered, which takes priority over the plain fill.
            int rowFill = selected ? 0x80404040 : hovered ? 0x66303030 : 0x55000000;
            int titleColor = disabled ? 0xE0E0E0 : 0xFFFFFF;
            int statusColor = disabled ? 0xFF5555 : 0x55FF55;
            // The id line sits 16 pixels below the title, inside the 44-pixel entry height.
            int titleY = top + 6;
            int metadataY = top + 22;

            // The fill stops one pixel short of the row bottom, where the divider below is drawn.
            graphics.m_280509_(left, top, left + width, top + height - 1, rowFill);

            if (selected) {
                graphics.m_280656_(left, left + width - 1, top, 0xFFFFFFFF);
                graphics.m_280656_(left, left + width - 1, top + height - 1, 0xFFFFFFFF);
                graphics.m_280315_(left, top, top + height - 1, 0xFFFFFFFF);
                graphics.m_280315_(left + width - 1, top, top + height - 1, 0xFFFFFFFF);
            }

            graphics.m_280488_(
                    BiomeRemoverScreen.this.f_96547_,
                    BiomeRemoverScreen.this.trimToWidth(this.biome.displayName(), layout.titleWidth()),
                    layout.textLeft(),
                    titleY,
                    titleColor
            );

            graphics.m_280488_(
                    BiomeRemoverScreen.this.f_96547_,
                    BiomeRemoverScreen.this.trimToWidth(this.biome.id().toString(), layout.metadataWidth()),
                    layout.textLeft(),
                    metadataY,
                    0xA0A0A0
            );

            // The state and dimension text are right-aligned to infoRight and cut to
            // ENTRY_INFO_WIDTH, so long dimension lists end in "..." rather than running into the
            // button.
            BiomeRemoverScreen.this.drawRightAlignedString(graphics, BiomeRemoverScreen.this.trimToWidth(stateText, ENTRY_INFO_WIDTH), layout.infoRight(), titleY, statusColor);
            BiomeRemoverScreen.this.drawRightAlignedString(
                    graphics,
                    BiomeRemoverScreen.this.trimToWidth(this.biome.dimensions(), ENTRY_INFO_WIDTH),
                    layout.infoRight(),
                    metadataY,
                    0xC0C0C0
            );

            graphics.m_280656_(left, left + width - 1, top + height - 1, 0xFF545454);

            // The label and position are set again every frame because scrolling moves the row and
            // toggles flip the label.
            this.toggleButton.m_93666_(toggleLabel());
            this.toggleButton.m_264152_(layout.buttonX(), layout.buttonY());
            this.toggleButton.m_88315_(graphics, mouseX, mouseY, partialTick);
        }

        private Component toggleLabel() {
            return Component.m_237115_(BiomeRemoverScreen.this.disabledBiomes.contains(this.biome.id())
                    ? "biomeremover.screen.toggle.enable"
                    : "biomeremover.screen.toggle.disable");
        }

        private ResourceLocation biomeId() {
            return this.biome.id();
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button != 0) {
                return false;
            }

            BiomeRemoverScreen.this.selectedBiomeId = this.biome.id();
            BiomeRemoverScreen.this.biomeList.m_6987_(this);
            BiomeRemoverScreen.this.m_7522_(BiomeRemoverScreen.this.biomeList);
            this.toggleButton.m_6375_(mouseX, mouseY, button);
            return true;
        }

        @Override
        public boolean m_6348_(double mouseX, double mouseY, int button) {
            return this.toggleButton.m_6348_(mouseX, mouseY, button);
        }

        @Override
        public Component m_142172_() {
            boolean disabled = BiomeRemoverScreen.this.disabledBiomes.contains(this.biome.id());
            return Component.m_237113_(this.biome.displayName()
                    + " "
                    + this.biome.id()
                    + " "
                    + this.biome.dimensions()
                    + " "
                    + Component.m_237115_(disabled ? "biomeremover.screen.disabled" : "biomeremover.screen.enabled").getString());
        }
    }

    /**
     * Example for a 427 by 240 screen with a line height of 9: contentWidth = clamp(395, 220, 820)
     * = 395, contentLeft = 16, columnWidth = 192. The rows fall at 15, 32, 44, 70, 94 and 126,
     * giving listTop 140, footerButtonsY 212, noteY 200 and listBottom max(188, 190) = 190.
     */
    private ScreenLayout layout() {
        int contentWidth = Mth.m_14045_(this.f_96543_ - (SCREEN_SIDE_PADDING * 2), 220, CONTENT_MAX_WIDTH);
        int contentLeft = (this.f_96543_ - contentWidth) / 2;
        int contentRight = contentLeft + contentWidth;
        int columnWidth = (contentWidth - CONTROL_SPACING) / 2;
        int titleY = 15;
        int searchLabelY = titleY + 17;
        int searchY = searchLabelY + 12;
        int firstFilterRowY = searchY + CONTROL_HEIGHT + 6;
        int secondFilterRowY = firstFilterRowY + CONTROL_HEIGHT + 4;
        int listLabelY = secondFilterRowY + CONTROL_HEIGHT + 12;
        int listTop = listLabelY + this.f_96547_.f_92714_ + 5;
        int footerButtonsY = this.f_96544_ - 28;
        int noteY = this.f_96544_ >= 240 ? footerButtonsY - 12 : -1;
        // The list is kept at least 48 pixels tall, so on short screens it can reach past the
        // footer buttons.
        int listBottom = Math.max(listTop + 48, footerButtonsY - (noteY > 0 ? 22 : 10));

        return new ScreenLayout(
                titleY,
                contentLeft,
                contentRight,
                contentWidth,
                columnWidth,
                searchLabelY,
                searchY,
                contentLeft,
                contentLeft + columnWidth + CONTROL_SPACING,
                firstFilterRowY,
                secondFilterRowY,
                listLabelY,
                contentLeft,
                contentWidth,
                listTop,
                listBottom,
                footerButtonsY,
                noteY
        );
    }

    /**
     * The x position is right minus the measured text width, so the text ends exactly at right.
     */
    private void drawRightAlignedString(GuiGraphics graphics, String text, int right, int y, int color) {
        graphics.m_280488_(this.f_96547_, text, right - this.f_96547_.m_92895_(text), y, color);
    }

    /**
     * Laid out from the right edge: a 6-pixel pad, the 80-wide button, an 8-pixel gap, the
     * 108-wide info column, another 8-pixel gap, then the title text. For a row at left 16 and
     * width 381, the button is at 311, infoRight is 303, textRight is 187 and the title width is
     * 165. The button is centred vertically, at top + (44 - 20) / 2 = top + 12.
     */
    private EntryLayout entryLayout(int rowLeft, int rowTop, int rowWidth, int rowHeight) {
        int textLeft = rowLeft + ENTRY_HORIZONTAL_PADDING;
        int buttonX = rowLeft + rowWidth - ENTRY_HORIZONTAL_PADDING - ENTRY_BUTTON_WIDTH;
        int buttonY = rowTop + (rowHeight - ENTRY_BUTTON_HEIGHT) / 2;
        int infoRight = buttonX - ENTRY_TEXT_GAP;
        int infoLeft = infoRight - ENTRY_INFO_WIDTH;
        int textRight = infoLeft - ENTRY_TEXT_GAP;
        return new EntryLayout(textLeft, textRight, buttonX, buttonY, infoRight);
    }
}
