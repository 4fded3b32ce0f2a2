/*
 * Contract for registered configuration items: full load, selective load, title.
 */
package base.config.wholeconfig;

public interface ConfigSuper{
  public abstract void loadConfig();
  public abstract String getTitle();
  public abstract void loadSelectConfig(String[] aPara);
}
