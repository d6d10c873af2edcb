/**
 * Empty public class in the default package, with no members or behavior.
 */
public class PluginMark {}
