/*
 * Read-only accessors for an update record: a string dqa id, a hash as raw bytes, an int timestamp
 * and three repeated lists of typed entries (double, int, string), each readable by index, by
 * count or as a whole list.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.ByteString;
import java.util.List;

public interface UpdateInformationOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    String getDqaId();

    ByteString getDqaIdBytes();

    ByteString getHash();

    InformationDouble getInformationDouble(int index);

    int getInformationDoubleCount();

    List<InformationDouble> getInformationDoubleList();

    InformationInt getInformationInt(int index);

    int getInformationIntCount();

    List<InformationInt> getInformationIntList();

    InformationString getInformationString(int index);

    int getInformationStringCount();

    List<InformationString> getInformationStringList();

    int getTimestamp();
}
