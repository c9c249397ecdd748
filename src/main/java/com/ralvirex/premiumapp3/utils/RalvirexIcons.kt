/*
 * Registers a custom icon font with the Iconics library by exposing a fixed set of glyph codes as
 * an ITypeface. The nested Icon enum is the single source of these glyphs. characters builds a
 * name-to-character map from its constants once, and icons and iconCount are derived from that map
 * on each read. getIcon turns a key back into its enum constant, and each constant names the outer
 * object as its typeface, so the lookup works in both directions.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.R
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface
import java.util.LinkedList

object RalvirexIcons : ITypeface {

    /**
     * Built on first access from Icon.values(). The keys are the enum constant names, which all
     * carry the "aci" prefix returned by mappingPrefix, for example "aci_home".
     */
    override val characters: Map<String, Char> by lazy {
        (Icon.values().associate { Pair(it.name, it.character) })
    }

    override val mappingPrefix: String
        get() = "aci"

    /**
     * A new LinkedList is filled from the map's keys on every read, so a caller that changes the
     * list leaves characters untouched.
     */
    override val icons: List<String>
        get() = characters.keys.toCollection(LinkedList())

    override val fontName: String
        get() = "App Icons"

    override val fontRes: Int
        get() = R.font.ralvirex_icons

    override val version: String
        get() = "0.1"

    /**
     * Counts the map entries. Because enum names are unique, this equals the number of Icon
     * constants.
     */
    override val iconCount: Int
        get() = characters.size

    override val author: String
        get() = "Sam Carter"

    override val license: String
        get() = ""

    override val licenseUrl: String
        get() = ""

    override val url: String
        get() = "https://www.icons.example"

    override val description: String
        get() = "Custom app icons"

    /**
     * Enum.valueOf throws IllegalArgumentException when the key matches no constant name exactly.
     * Lookups are therefore case-sensitive and need the full prefixed name.
     */
    override fun getIcon(key: String): IIcon = Icon.valueOf(key)

    /**
     * Each character has to exist as a glyph in R.font.ralvirex_icons. A new constant without a
     * matching glyph has nothing to draw.
     */
    enum class Icon constructor(override val character: Char) : IIcon {

        // Each constant name is also its lookup key in characters and getIcon, so renaming a
        // constant changes the key that callers must pass.
        aci_calendar_tick('\ue900'),
        aci_cash('\ue901'),
        aci_chat('\ue902'),
        aci_close('\ue903'),
        aci_credit_card('\ue904'),
        aci_current_location('\ue905'),
        aci_envelope('\ue906'),
        aci_evening('\ue907'),
        aci_favourite('\ue908'),
        aci_favourite_outline('\ue909'),
        aci_home('\ue90a'),
        aci_luggage('\ue90b'),
        aci_map_pin('\ue90c'),
        aci_map_pin_via('\ue90d'),
        aci_morning('\ue90e'),
        aci_move('\ue90f'),
        aci_passengers('\ue910'),
        aci_pencil('\ue911'),
        aci_phone('\ue912'),
        aci_plane('\ue913'),
        aci_plus('\ue914'),
        aci_poi('\ue915'),
        aci_promo('\ue916'),
        aci_right_arrow('\ue917'),
        aci_search('\ue918'),
        aci_set_on_map('\ue919'),
        aci_small_right_arrow('\ue91a'),
        aci_tag('\ue91b'),
        aci_tick('\ue91c'),
        aci_time('\ue91d'),
        aci_vehicle('\ue91e'),
        aci_visa('\ue91f'),
        aci_work('\ue920'),
        aci_afternoon('\ue921'),
        aci_airport('\ue922'),
        aci_bigger_vehicle('\ue923'),
        aci_burger_menu('\ue924'),
        aci_calendar('\ue925'),
        aci_left_arrow('\ue926'),
        aci_recents('\ue927'),
        aci_asap('\ue928'),
        aci_share('\ue929'),
        aci_driver('\ue92a'),
        aci_office('\ue92b'),
        aci_cancel('\ue92c'),
        aci_your_rides('\ue92d'),
        aci_wallet('\ue92e'),
        aci_steering_wheel('\ue92f'),
        aci_star_outline('\ue930'),
        aci_apple_pay('\ue931'),
        aci_star('\ue932'),
        aci_trash('\ue933'),
        aci_mastercard('\ue934'),
        aci_amex('\ue935'),
        aci_globe('\ue936'),
        aci_basket('\ue937'),
        aci_add_note('\ue938'),
        aci_share_ios('\ue939'),
        aci_triangle('\ue93a'),
        aci_question_circle('\ue93b'),
        aci_gift('\ue93c'),
        aci_date('\ue93d'),
        aci_maestro('\ue93e'),
        aci_via('\ue93f'),
        aci_paypal('\ue940'),
        aci_tip('\ue941');

        // Every constant points back to the enclosing object, linking each icon to the font that
        // draws it.
        override val typeface: ITypeface by lazy {
            RalvirexIcons
        }
    }
}
