package eco2;

import eg.plaf.subway.SwayLookAndFeel;
import eg.plaf.subway.SwayTheme;
import eg.plaf.subway.SwayThemeBlue;
import eg.plaf.subway.SwayThemeBlueSy;
import eg.plaf.subway.SwayThemeBlueYota;
import eg.plaf.subway.SwayThemeCustom;
import eg.plaf.subway.SwayThemeGray;
import eg.plaf.subway.SwayThemeGreen;
import eg.plaf.subway.SwayThemeRed;
import eg.plaf.subway.SwayThemeViolet;
import eg.plaf.subway.SwayThemeWhite;
import eg.plaf.subway.SwayThemeYellow;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Installs the Sway look and feel with the theme of a colour scheme and brings the registered
 * windows and components up to date when the scheme changes.
 */
public class SwayManager
{
	/** one scheme per Sway theme; a brand's scheme map may give a scheme another theme */
	public enum ColorScheme
	{
		SCHEME_VIOLET(SwayThemeViolet::new),
		SCHEME_BLUE(SwayThemeBlue::new),
		SCHEME_DARKBLUE(SwayThemeBlueSy::new),
		SCHEME_STEELBLUE(SwayThemeBlueYota::new),
		SCHEME_RED(SwayThemeRed::new),
		SCHEME_GREEN(SwayThemeGreen::new),
		SCHEME_GRAY(SwayThemeGray::new),
		SCHEME_WHITE(SwayThemeWhite::new),
		SCHEME_YELLOW(SwayThemeYellow::new),
		// the Sway defaults, for a brand map to replace
		SCHEME_CUSTOM(() -> new SwayThemeCustom("Sway Custom", "swayCustom", new HashMap<>()));

		/**
		 * Called on each setColorScheme, so a new theme object is made every time unless the map
		 * supplies one.
		 */
		private final Supplier<SwayTheme> theme;

		ColorScheme(Supplier<SwayTheme> pTheme)
		{
			theme = pTheme;
		}
	}

	private static SwayManager instance;

	/**
	 * May be null, in which case every scheme uses its own theme.
	 */
	private final Map<ColorScheme, SwayTheme> schemeMap;
	private final ArrayList<Component> components = new ArrayList<Component>();

	private SwayManager(Map<ColorScheme, SwayTheme> pSchemeMap)
	{
		schemeMap = pSchemeMap;
	}

	/** the single manager; the scheme map (may be null) of the first call is kept */
	public static SwayManager getLookAndFeelManager(Map<ColorScheme, SwayTheme> pSchemeMap, MainProgram pMp)
	{
		if (instance == null)
		{
			instance = new SwayManager(pSchemeMap);
		}
		return instance;
	}

	public void setColorScheme(ColorScheme pScheme)
	{
		SwayTheme theme = schemeMap == null ? null : schemeMap.get(pScheme);
		// The theme is set before the look and feel is installed, so it starts with that theme.
		SwayLookAndFeel.setCurrentTheme(theme != null ? theme : pScheme.theme.get());
		// The look and feel is installed only once. Later changes swap the theme and refresh the
		// registered trees.
		if (!(UIManager.getLookAndFeel() instanceof SwayLookAndFeel))
		{
			try
			{
				UIManager.setLookAndFeel(new SwayLookAndFeel());
			}
			catch (UnsupportedLookAndFeelException e)
			{
				// On failure the current look and feel stays, but the registered trees are still
				// refreshed.
				System.err.println(e);
			}
		}
		// Only registered components are refreshed. Anything else keeps the old theme until it is
		// rebuilt.
		for (Component c : components)
		{
			SwingUtilities.updateComponentTreeUI(c);
		}
	}

	public void addContainer(Container pContainer)
	{
		addComponent(pContainer);
	}

	public void addComponent(Component pComponent)
	{
		// Null and repeated components are ignored, so each tree is refreshed once.
		if (pComponent != null && !components.contains(pComponent))
		{
			components.add(pComponent);
		}
	}
}
