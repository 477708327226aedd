package miretia;

/**
 * Marker for the object a SleepSettingSwitchView reports switch changes to; the view casts it back
 * to the sleep plan editor's PlanEditBridge.
 */
public interface SleepSettingBridge {
}
