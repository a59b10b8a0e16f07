/*
 * The six theme constants; OldCategoryClass creates one OldThemeClass per constant in this order.
 */
package belvarel.vitaly.securitytestsmobile.oldstatistic;

@SuppressWarnings("unused")
public enum OldThemeEnum
{
    pravovaya,

    taktiko_spec,

    tehnik,

    medicine,

    specsredstva,

    guns
}
