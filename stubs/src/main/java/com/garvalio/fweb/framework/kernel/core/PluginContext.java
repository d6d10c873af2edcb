// Stands in for the fweb framework: a loaded plug-in's context; this host has a single context, so it carries nothing.
package com.garvalio.fweb.framework.kernel.core;

public class PluginContext {
}
