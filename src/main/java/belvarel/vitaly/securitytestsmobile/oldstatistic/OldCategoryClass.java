/*
 * Holds three counters plus one per-theme record list. The constructor adds one OldThemeClass for
 * each of the six OldThemeEnum values in declaration order, so index i matches ordinal i until
 * setThemeClasses swaps in another list. getThemeClasses returns the list itself, so a caller's
 * changes alter this object.
 */
package belvarel.vitaly.securitytestsmobile.oldstatistic;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"CanBeFinal", "WeakerAccess", "unused"})
public class OldCategoryClass
{
    // The counters start at zero and the setters accept any int without range checks.
    private int trueCount;
    private int falseCount;
    private int finishCount;
    private List<OldThemeClass> themeClasses = new ArrayList<OldThemeClass>();

    public OldCategoryClass()
    {
        themeClasses.add(new OldThemeClass(OldThemeEnum.pravovaya));
        themeClasses.add(new OldThemeClass(OldThemeEnum.taktiko_spec));
        themeClasses.add(new OldThemeClass(OldThemeEnum.tehnik));
        themeClasses.add(new OldThemeClass(OldThemeEnum.medicine));
        themeClasses.add(new OldThemeClass(OldThemeEnum.specsredstva));
        themeClasses.add(new OldThemeClass(OldThemeEnum.guns));
    }

    public int getFalseCount()
    {
        return falseCount;
    }

    public void setFalseCount(int falseCount)
    {
        this.falseCount = falseCount;
    }

    public int getFinishCount()
    {
        return finishCount;
    }

    public void setFinishCount(int finishCount)
    {
        this.finishCount = finishCount;
    }

    public List<OldThemeClass> getThemeClasses()
    {
        return themeClasses;
    }

    public void setThemeClasses(List<OldThemeClass> themeClasses)
    {
        this.themeClasses = themeClasses;
    }

    public int getTrueCount()
    {
        return trueCount;
    }

    public void setTrueCount(int trueCount)
    {
        this.trueCount = trueCount;
    }

}
