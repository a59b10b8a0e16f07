/*
 * Pairs one OldThemeEnum value with errors and trues counters; both counters start at zero.
 */
package belvarel.vitaly.securitytestsmobile.oldstatistic;

public class OldThemeClass
{
    private int errors;

    private OldThemeEnum themeEnum;

    private int trues;

    /**
     * Stores the theme through setThemeEnum; a null theme is accepted.
     */
    public OldThemeClass(OldThemeEnum themeEnum)
    {
        setThemeEnum(themeEnum);
    }

    public int getErrors()
    {
        return errors;
    }

    public void setErrors(int errors)
    {
        this.errors = errors;
    }

    public OldThemeEnum getThemeEnum()
    {
        return themeEnum;
    }

    public void setThemeEnum(OldThemeEnum themeEnum)
    {
        this.themeEnum = themeEnum;
    }

    public int getTrues()
    {
        return trues;
    }

    public void setTrues(int trues)
    {
        this.trues = trues;
    }

}
