/*
 * Form of two exclusive on/off choice groups, for vibration and flash, that copies GameMidlet's
 * flags into and out of its controls. The controls live in static fields, so loadSettings and
 * saveSettings act on the most recently built form and skip any control still null. In each group
 * index 0 means on and index 1 means off, matching the order in which strings[3] and strings[4]
 * are appended.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

public final class SettingsForm extends Form
{
    private static ChoiceGroup vibrateChoice = null;
    private static ChoiceGroup flashChoice = null;
    private static Gauge volumeGauge = null;

    public SettingsForm(int fileType)
    {
        super(ScreenNavigator.strings[15]);

        vibrateChoice = new ChoiceGroup(ScreenNavigator.strings[20],
                                        ChoiceGroup.EXCLUSIVE);
        vibrateChoice.append(ScreenNavigator.strings[3], null);
        vibrateChoice.append(ScreenNavigator.strings[4], null);
        append(vibrateChoice);

        flashChoice = new ChoiceGroup(ScreenNavigator.strings[21],
                                      ChoiceGroup.EXCLUSIVE);
        flashChoice.append(ScreenNavigator.strings[3], null);
        flashChoice.append(ScreenNavigator.strings[4], null);
        append(flashChoice);

        ScreenNavigator.setCommands(this, ScreenNavigator.backCommand, ScreenNavigator.selectCommand);
    }

    public static void loadSettings()
    {
        // Volume maps to gauge steps of 20: volume 60 shows step 3, and saving step 3 restores 60;
        // integer division rounds other values down.
        if (volumeGauge != null)
            volumeGauge.setValue(GameMidlet.volume / 20);

        if (vibrateChoice != null)
        {
            if (GameMidlet.vibrateOn)
                vibrateChoice.setSelectedIndex(0, true);
            else
                vibrateChoice.setSelectedIndex(1, true);
        }

        if (flashChoice != null)
        {
            if (GameMidlet.flashOn)
                flashChoice.setSelectedIndex(0, true);
            else
                flashChoice.setSelectedIndex(1, true);
        }
    }


    public static void saveSettings()
    {
        if (volumeGauge != null)
            GameMidlet.volume = volumeGauge.getValue() * 20;

        if (vibrateChoice != null)
        {
            if (vibrateChoice.getSelectedIndex() == 0)
                GameMidlet.vibrateOn = true;
            else
                GameMidlet.vibrateOn = false;
        }

        if (flashChoice != null)
        {
            if (flashChoice.getSelectedIndex() == 0)
                GameMidlet.flashOn = true;
            else
                GameMidlet.flashOn = false;
        }
    }
}
