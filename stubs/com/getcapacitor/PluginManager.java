// Stand-in for Capacitor's PluginManager: the plugin classes listed in assets/capacitor.plugins.json
// (an array of {"classpath": ...}), none when there is no such file.
package com.getcapacitor;

import android.content.res.AssetManager;

import com.getcapacitor.PluginLoadException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;

public final class PluginManager {
    public final int a;
    public final AssetManager b;

    public PluginManager(int kind, AssetManager assets) {
        a = kind;
        b = assets;
    }

    public ArrayList D() throws PluginLoadException {
        ArrayList classes = new ArrayList();
        try (InputStream in = b.open("capacitor.plugins.json")) {
            JSONArray entries = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < entries.length(); i++) {
                classes.add(Class.forName(entries.getJSONObject(i).getString("classpath")));
            }
        } catch (FileNotFoundException e) {
            // A missing file gives an empty list here, while Capacitor throws PluginLoadException.
            return classes;
        } catch (Exception e) {
            throw new PluginLoadException("Could not load capacitor.plugins.json", e);
        }
        return classes;
    }
}
