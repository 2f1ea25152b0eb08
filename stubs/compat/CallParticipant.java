// Stand-in for androidx.core's Person as the optimiser flattened it; becomes a platform Person.
package compat;

import android.app.Person;

public final class CallParticipant {
    public CharSequence name;
    public boolean important;

    public Person toPerson() {
        return new Person.Builder().setName(name).setImportant(important).build();
    }
}
