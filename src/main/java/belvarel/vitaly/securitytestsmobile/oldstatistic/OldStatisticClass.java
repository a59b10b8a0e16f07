/*
 * Groups four OldCategoryClass instances behind getters and setters. The setters replace the
 * stored reference outright, so a null passed in is returned unchanged by the matching getter.
 */
package belvarel.vitaly.securitytestsmobile.oldstatistic;

public class OldStatisticClass
{
    /**
     * Each field is created eagerly, so a new instance already holds four categories with six
     * theme records each.
     */
    private OldCategoryClass fiveClass = new OldCategoryClass();

    private OldCategoryClass fourClass = new OldCategoryClass();

    private OldCategoryClass myClass = new OldCategoryClass();

    private OldCategoryClass sixClass = new OldCategoryClass();

    public OldStatisticClass()
    {
    }

    public OldCategoryClass getFiveClass()
    {
        return fiveClass;
    }

    public void setFiveClass(OldCategoryClass fiveClass)
    {
        this.fiveClass = fiveClass;
    }

    public OldCategoryClass getFourClass()
    {
        return fourClass;
    }

    public void setFourClass(OldCategoryClass fourClass)
    {
        this.fourClass = fourClass;
    }

    public OldCategoryClass getMyClass()
    {
        return myClass;
    }

    public void setMyClass(OldCategoryClass myClass)
    {
        this.myClass = myClass;
    }

    public OldCategoryClass getSixClass()
    {
        return sixClass;
    }

    public void setSixClass(OldCategoryClass sixClass)
    {
        this.sixClass = sixClass;
    }

}
