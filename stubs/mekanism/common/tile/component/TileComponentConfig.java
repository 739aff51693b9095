// Stand-in for Mekanism's side config of a machine: one config info per transmission type it supports.
package mekanism.common.tile.component;

import java.util.EnumMap;
import java.util.Map;

import mekanism.common.lib.transmitter.TransmissionType;
import mekanism.common.tile.component.config.ConfigInfo;

public class TileComponentConfig {
    public final Map<TransmissionType, ConfigInfo> configs = new EnumMap<>(TransmissionType.class);

    public ConfigInfo getConfig(TransmissionType type) {
        return configs.get(type);
    }
}
