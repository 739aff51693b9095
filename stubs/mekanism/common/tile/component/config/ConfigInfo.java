// Stand-in for Mekanism's config of one transmission type: auto-eject, the role of each side and the slots or
// tanks behind each role.
package mekanism.common.tile.component.config;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;

public class ConfigInfo {
    public boolean ejecting;
    public final Map<Direction, DataType> sides = new EnumMap<>(Direction.class);
    public final Map<DataType, Object> slotInfo = new EnumMap<>(DataType.class);

    public boolean isEjecting() {
        return ejecting;
    }

    public Set<Map.Entry<Direction, DataType>> getSideConfig() {
        return sides.entrySet();
    }

    public Set<DataType> getSupportedDataTypes() {
        return slotInfo.keySet();
    }

    public Object getSlotInfo(DataType type) {
        return slotInfo.get(type);
    }
}
