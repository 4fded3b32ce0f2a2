/*
 * Stand-in for the framework's base.db.ICopy, which is not shipped with this library: a row
 * object that DBMap can make more of.
 */
package base.db;

public interface ICopy {
    /** a new, empty object of the implementing class */
    public Object CopySelf();
}
