/*
 * Loads a DumpTransformer from a DumpFile, and maps one Dump to another.
 */
package unnamed;

public interface Converter {

    DumpTransformer load(DumpFile dumpFile);

    Dump transform(Dump dump);

}
