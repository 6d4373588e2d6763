/*
 * Plays short raw sounds. Each sound is loaded into one shared SoundPool on its first play and
 * played as soon as it is loaded; later plays start it at once.
 */
package app.game.client.core.util

import android.content.Context
import android.media.SoundPool

class SoundPlayer private constructor() {
    private val pool = SoundPool.Builder().setMaxStreams(2).build()
    private val sounds = HashMap<Int, Int>()

    init {
        pool.setOnLoadCompleteListener { pool, soundId, status -> if (status == 0) pool.play(soundId, 1f, 1f, 1, 0, 1f) }
    }

    fun play(context: Context?, rawRes: Int) {
        val soundId = sounds[rawRes]
        if (soundId != null) pool.play(soundId, 1f, 1f, 1, 0, 1f)
        else if (context != null) sounds[rawRes] = pool.load(context, rawRes, 1)
    }

    companion object {
        private val shared by lazy { SoundPlayer() }

        @JvmStatic
        fun getInstance() = shared
    }
}
